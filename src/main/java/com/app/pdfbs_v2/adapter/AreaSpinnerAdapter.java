/*
 * Shows area beans in a spinner by name, both in the closed view and in the drop-down list, using
 * the platform's simple spinner layouts.
 */
package com.app.pdfbs_v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.pdfbs_v2.bean.AreaBean;

import java.util.ArrayList;

public class AreaSpinnerAdapter extends ArrayAdapter<AreaBean> {

    public AreaSpinnerAdapter(Context context, ArrayList<AreaBean> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The base adapter fills the TextView from toString(); this line overwrites that text with
        // the bean's name.
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
