/*
 * Issue rows for the shared action-row list, showing receipt number, name and date, with presses
 * passed to the listener. It also hides Edit and Delete on rows the current user may not change,
 * judged from the user type and name given at construction.
 */
package com.app.pdfbs_v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.bean.ReceiptNumberListBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.listeners.IssueListClickListener;

import java.util.ArrayList;

public class IssueItemAdapter extends ActionRowAdapter<ReceiptNumberListBean> {
    private IssueListClickListener listener;
    private String userType;
    /**
     * Compared without regard to case with each row's username, to decide whether a Supervisor may
     * edit that row.
     */
    private String userName;

    public IssueItemAdapter(Context context, ArrayList<ReceiptNumberListBean> list, IssueListClickListener listener, String userType, String userName) {
        super(context, list);
        this.listener = listener;
        this.userType = userType;
        this.userName = userName;
    }

    @Override
    String[] texts(ReceiptNumberListBean bean) {
        return new String[]{"Receipt No: " + bean.getRecno(), bean.getName(), bean.getDate()};
    }

    @Override
    void onAction(ReceiptNumberListBean bean, Action action) {
        listener.onIssueListClick(bean, action);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call binds texts and listeners first, and visibility is set only after it.
        View row = super.getView(position, convertView, parent);
        ReceiptNumberListBean bean = (ReceiptNumberListBean) getItem(position);
        // same rule as IssueDetailsViewActivity
        boolean editable = bean.getProcessed().equalsIgnoreCase("0")
                && (userType.equalsIgnoreCase("Executive")
                || (userType.equalsIgnoreCase("Supervisor") && bean.getUsername().equalsIgnoreCase(userName)));
        // Both buttons are set to VISIBLE or GONE on every call because a recycled row may still
        // carry the other state. For example, processed "0" with type "supervisor" and the row's
        // own username in another case shows them, while processed "1" hides them even for an
        // Executive. A null in any value the test reaches throws NullPointerException.
        row.findViewById(R.id.rowEditButton).setVisibility(editable ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.rowDeleteButton).setVisibility(editable ? View.VISIBLE : View.GONE);
        return row;
    }
}
