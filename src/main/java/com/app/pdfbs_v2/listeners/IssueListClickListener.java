/*
 * Callback for acting on a tapped receipt row with a chosen action.
 */
package com.app.pdfbs_v2.listeners;

import com.app.pdfbs_v2.bean.ReceiptNumberListBean;
import com.app.pdfbs_v2.enumclass.Action;

public interface IssueListClickListener {
    void onIssueListClick(ReceiptNumberListBean bean, Action action);
}
