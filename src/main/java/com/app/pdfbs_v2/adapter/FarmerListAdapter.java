/*
 * Farmer rows for the shared action-row list, passing each View, Edit or Delete press and its
 * farmer to the given listener.
 */
package com.app.pdfbs_v2.adapter;

import android.content.Context;

import com.app.pdfbs_v2.bean.FarmerListBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.listeners.FarmerListClickListener;

import java.util.ArrayList;

public class FarmerListAdapter extends ActionRowAdapter<FarmerListBean> {
    private FarmerListClickListener listener;

    public FarmerListAdapter(Context context, ArrayList<FarmerListBean> list, FarmerListClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    String[] texts(FarmerListBean bean) {
        // The second text joins name and surname with one space, so name "X" and surname "Y" give
        // "X Y"; the third text is the NIC.
        return new String[]{"Farmer No: " + bean.getNumber(), bean.getName() + " " + bean.getSurname(), bean.getNic()};
    }

    @Override
    void onAction(FarmerListBean bean, Action action) {
        listener.onFarmerListClick(bean, action);
    }
}
