/*
 * Adapter for DropdownMenu rows; ArrayAdapter builds each row from the given layout resource and
 * fills it with the item's toString text.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class MenuAdapter extends ArrayAdapter {
    final DropdownMenu menu;

    public MenuAdapter(DropdownMenu dropdownMenu, Context context, int resource, List list) {
        super(context, resource, list);
        menu = dropdownMenu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The row is returned just as ArrayAdapter built it, reusing convertView when one is
        // passed in.
        View v = super.getView(position, convertView, parent);
        TextView tvItem = (TextView) v.findViewById(android.R.id.text1);
        return v;
    }

}
