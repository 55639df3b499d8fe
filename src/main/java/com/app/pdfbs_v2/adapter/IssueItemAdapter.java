package com.app.pdfbs_v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.bean.ReceiptNumberListBean;
import com.app.pdfbs_v2.enumclass.Action;
import com.app.pdfbs_v2.listeners.IssueListClickListener;

import java.util.ArrayList;

public class IssueItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ReceiptNumberListBean> list;
    private IssueListClickListener listener;
    private String userType;
    private String userName;

    public IssueItemAdapter(Context context, ArrayList<ReceiptNumberListBean> list, IssueListClickListener listener, String userType, String userName) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.userType = userType;
        this.userName = userName;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.row_issue_item, parent, false);
        }
        final ReceiptNumberListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.rowText1)).setText("Receipt No: " + bean.getRecno());
        ((TextView) convertView.findViewById(R.id.rowText2)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.rowText3)).setText(bean.getDate());

        // same rule as IssueDetailsViewActivity
        boolean editable = bean.getProcessed().equalsIgnoreCase("0")
                && (userType.equalsIgnoreCase("Executive")
                || (userType.equalsIgnoreCase("Supervisor") && bean.getUsername().equalsIgnoreCase(userName)));
        View editButton = convertView.findViewById(R.id.rowEditButton);
        View deleteButton = convertView.findViewById(R.id.rowDeleteButton);
        editButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(editable ? View.VISIBLE : View.GONE);

        convertView.findViewById(R.id.rowViewButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIssueListClick(bean, Action.VIEW);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIssueListClick(bean, Action.EDIT);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIssueListClick(bean, Action.DELETE);
            }
        });
        return convertView;
    }
}
