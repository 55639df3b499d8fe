/*
 * Each row shows three texts and three buttons; the subclass decides the texts and what a press
 * does. getView reuses or inflates a row, fills its texts from texts() and sets new click
 * listeners. Each listener captures the row's current bean, so a press on a recycled row reports
 * the bean shown there now, not an earlier one.
 */
package com.app.pdfbs_v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.pdfbs_v2.R;
import com.app.pdfbs_v2.enumclass.Action;

import java.util.ArrayList;

// the crop, farmer and issue lists: a row of three texts with View, Edit and Delete buttons that report the row's own bean
public abstract class ActionRowAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the owner makes appear after notifyDataSetChanged.
     */
    private ArrayList<T> list;

    ActionRowAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must return at least three strings; only the first three are shown, and a shorter array
     * throws ArrayIndexOutOfBoundsException in getView.
     */
    abstract String[] texts(T bean);

    abstract void onAction(T bean, Action action);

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
        // Ids are positions, so they shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_item, parent, false);
        }
        T bean = list.get(position);
        String[] texts = texts(bean);
        ((TextView) convertView.findViewById(R.id.rowText1)).setText(texts[0]);
        ((TextView) convertView.findViewById(R.id.rowText2)).setText(texts[1]);
        ((TextView) convertView.findViewById(R.id.rowText3)).setText(texts[2]);
        reportClick(convertView.findViewById(R.id.rowViewButton), bean, Action.VIEW);
        reportClick(convertView.findViewById(R.id.rowEditButton), bean, Action.EDIT);
        reportClick(convertView.findViewById(R.id.rowDeleteButton), bean, Action.DELETE);
        return convertView;
    }

    private void reportClick(View button, final T bean, final Action action) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(bean, action);
            }
        });
    }
}
