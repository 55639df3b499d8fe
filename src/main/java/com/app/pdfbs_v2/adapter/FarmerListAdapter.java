package com.app.pdfbs_v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.bean.FarmerListBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.listeners.FarmerListClickListener;

import java.util.ArrayList;

public class FarmerListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FarmerListBean> list;
    private FarmerListClickListener listener;

    public FarmerListAdapter(Context context, ArrayList<FarmerListBean> list, FarmerListClickListener listener) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.row_farmer_item, parent, false);
        }
        final FarmerListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.rowText1)).setText("Farmer No: " + bean.getNumber());
        ((TextView) convertView.findViewById(R.id.rowText2)).setText(bean.getName() + " " + bean.getSurname());
        ((TextView) convertView.findViewById(R.id.rowText3)).setText(bean.getNic());
        convertView.findViewById(R.id.rowViewButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFarmerListClick(bean, Action.VIEW);
            }
        });
        convertView.findViewById(R.id.rowEditButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFarmerListClick(bean, Action.EDIT);
            }
        });
        convertView.findViewById(R.id.rowDeleteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFarmerListClick(bean, Action.DELETE);
            }
        });
        return convertView;
    }
}
