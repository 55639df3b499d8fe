/*
 * Callback receiving the yes or no answer from an issue delete confirmation.
 */
package com.app.pdfbs_v2.listeners;

public interface IssueDeleteListener {
    void onFinishYesOrNoDialog(boolean state) throws Exception;
}
