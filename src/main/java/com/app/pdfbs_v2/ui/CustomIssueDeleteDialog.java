package com.app.pdfbs_v2.ui;

import com.app.pdfbs_v2.listeners.IssueDeleteListener;

// the same yes/no dialog, answering an IssueDeleteListener host
public class CustomIssueDeleteDialog extends CustomFarmerDeleteDialog {

    @Override
    protected void tellHost(boolean state) throws Exception {
        ((IssueDeleteListener) getActivity()).onFinishYesOrNoDialog(state);
    }
}
