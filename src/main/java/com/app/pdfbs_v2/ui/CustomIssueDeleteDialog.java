package com.app.pdfbs_v2.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.app.pdfbs_v2.listeners.IssueDeleteListener;

public class CustomIssueDeleteDialog extends DialogFragment {
    private String title;

    public CustomIssueDeleteDialog() {
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage("Do you want to delete this?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(false);
                    }
                })
                .create();
    }

    private void answer(boolean state) {
        try {
            ((IssueDeleteListener) getActivity()).onFinishYesOrNoDialog(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
