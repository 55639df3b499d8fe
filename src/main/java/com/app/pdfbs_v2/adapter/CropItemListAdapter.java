package com.app.pdfbs_v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.bean.CropItemBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.listeners.CropItemClickListener;

import java.util.ArrayList;

public class CropItemListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CropItemBean> list;
    private CropItemClickListener listener;

    public CropItemListAdapter(Context context, ArrayList<CropItemBean> list, CropItemClickListener listener, String userType, String userName) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_crop_item, parent, false);
        }
        final CropItemBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.rowText1)).setText("Slip No: " + bean.getSlipno());
        ((TextView) convertView.findViewById(R.id.rowText2)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.rowText3)).setText(bean.getDate());
        convertView.findViewById(R.id.rowViewButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCropItemClick(bean, Action.VIEW);
            }
        });
        convertView.findViewById(R.id.rowEditButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCropItemClick(bean, Action.EDIT);
            }
        });
        convertView.findViewById(R.id.rowDeleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCropItemClick(bean, Action.DELETE);
            }
        });
        return convertView;
    }
}
