/*
 * Callback that APICaller invokes on the main thread when a request finishes.
 */
package com.app.pdfbs_v2.api;

public interface APIResponseListener {
    void onAPIComplete(APIResponseBean responseBean, boolean isSuccess);
}
