/*
 * Builds a Yes/No "delete this?" alert inside a DialogFragment and sends the answer to the hosting
 * activity. The button handlers go through answer, which calls the overridable tellHost. In this
 * class tellHost casts the activity to FarmerDeleteListener. Subclasses change only which host
 * interface gets the answer. Any exception from the cast or from the host is caught and printed,
 * so a failed callback never crashes the click.
 */
package com.app.pdfbs_v2.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.app.pdfbs_v2.listeners.FarmerDeleteListener;

public class CustomFarmerDeleteDialog extends DialogFragment {
    private String title;

    /**
     * DialogFragment needs a public no-argument constructor so the framework can create it again.
     */
    public CustomFarmerDeleteDialog() {
    }

    /**
     * Must be called before the dialog is built; otherwise the title is null.
     */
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

    /**
     * Also catches ClassCastException if the host activity does not implement the expected
     * listener.
     */
    private void answer(boolean state) {
        try {
            tellHost(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Override point: subclasses send the answer to a different host interface.
     */
    protected void tellHost(boolean state) throws Exception {
        ((FarmerDeleteListener) getActivity()).onFinishYesNoDialog(state);
    }
}
