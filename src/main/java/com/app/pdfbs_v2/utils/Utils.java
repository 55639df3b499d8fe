/*
 * Thin wrapper for writing debug-level log lines.
 */
package com.app.pdfbs_v2.utils;

import android.util.Log;

public class Utils {

    public static void logMsg(String tag, String msg) {
        Log.d(tag, msg);
    }
}
