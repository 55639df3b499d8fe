/*
 * Callback telling a screen which alert was acknowledged and whether to close.
 */
package com.app.pdfbs_v2.listeners;

public interface AlertButtonClickListener {
    void onAlertButtonClick(int pos, boolean isFinish);
}
