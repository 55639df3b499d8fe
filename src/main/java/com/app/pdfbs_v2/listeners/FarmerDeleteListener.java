/*
 * Callback receiving the yes or no answer from a delete confirmation.
 */
package com.app.pdfbs_v2.listeners;

public interface FarmerDeleteListener {
    void onFinishYesNoDialog(boolean state) throws Exception;
}
