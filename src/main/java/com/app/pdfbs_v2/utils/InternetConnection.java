/*
 * Reports whether the device has a connected active network, using ConnectivityManager.
 */
package com.app.pdfbs_v2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {
    private Context context;

    private InternetConnection(Context context) {
        this.context = context;
    }

    /**
     * Returns a fresh instance on every call, wrapping the given context.
     */
    public static InternetConnection getInstance(Context context) {
        return new InternetConnection(context);
    }

    /**
     * Returns false when there is no active network at all (null info), as well as when the
     * network is not connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
