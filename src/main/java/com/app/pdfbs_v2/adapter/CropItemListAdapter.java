/*
 * Crop rows for the shared action-row list: slip number, name and date, with each button press
 * passed on to the given listener.
 */
package com.app.pdfbs_v2.adapter;

import android.content.Context;

import com.app.pdfbs_v2.bean.CropItemBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.listeners.CropItemClickListener;

import java.util.ArrayList;

public class CropItemListAdapter extends ActionRowAdapter<CropItemBean> {
    private CropItemClickListener listener;

    public CropItemListAdapter(Context context, ArrayList<CropItemBean> list, CropItemClickListener listener, String userType, String userName) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    String[] texts(CropItemBean bean) {
        // For slip 12 the first text reads "Slip No: 12"; a null slip number prints as "Slip No:
        // null".
        return new String[]{"Slip No: " + bean.getSlipno(), bean.getName(), bean.getDate()};
    }

    @Override
    void onAction(CropItemBean bean, Action action) {
        listener.onCropItemClick(bean, action);
    }
}
