/*
 * Static helpers for a one-button info alert and a reusable progress dialog. The alert reports
 * back through AlertButtonClickListener. The progress helpers expect the caller to hold the
 * returned dialog and pass it back in, so that one instance is shown and hidden.
 */
package com.app.pdfbs_v2.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.pdfbs_v2.listeners.AlertButtonClickListener;

public class CustomDialog {

    /**
     * The alert cannot be cancelled, so only OK closes it. pos and isFinish are passed to the
     * listener unchanged, and the listener decides what they mean.
     */
    public static void generalInfoAlert(String title, String message, Context context, final boolean isFinish, final int pos, final AlertButtonClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAlertButtonClick(pos, isFinish);
                    }
                })
                .show();
    }

    /**
     * Reuses current when it is not null, so the message is set only on first creation. The caller
     * must store the returned dialog and hand it to hideProgressDialog later.
     */
    public static ProgressDialog showProgressDialog(ProgressDialog current, Context context) {
        ProgressDialog dialog = current;
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait...");
        }
        dialog.show();
        return dialog;
    }

    /**
     * Accepts null and already hidden dialogs, so it can be called without checking first.
     */
    public static void hideProgressDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
