/*
 * Callback for acting on one tapped item row of a receipt with an action.
 */
package com.app.pdfbs_v2.listeners;

import com.app.pdfbs_v2.bean.ReceiptNumberItemListBean;
import com.app.pdfbs_v2.enumclass.Action;

public interface IssueItemDetailsListClickListener {
    void onIssueItemDetailsListClick(ReceiptNumberItemListBean bean, Action action);
}
