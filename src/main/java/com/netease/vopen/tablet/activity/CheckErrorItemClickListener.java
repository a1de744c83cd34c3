/*
 * Makes the error type list act as single choice: the tapped row becomes checked, the previously
 * checked row is unchecked, and the tapped row's text is saved as the selected type.
 */
package com.netease.vopen.tablet.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import common.log.Logger;

class CheckErrorItemClickListener implements AdapterView.OnItemClickListener {

    final CheckErrorActivity activity;

    CheckErrorItemClickListener(CheckErrorActivity aActivity) {
        this.activity = aActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayAdapter<String> arrayAdapter = (ArrayAdapter<String>)parent
                .getAdapter();
        String msg = arrayAdapter.getItem(position);
        Logger.info("CheckErrorActivity", "Error info:" + msg);
        activity.selectedType = msg;
        // checkedOption is null before the first tap, so nothing is unchecked then.
        if (activity.checkedOption != null) {
            activity.checkedOption.setChecked(false);
        }
        ((CheckedTextView)view).setChecked(true);
        activity.checkedOption = (CheckedTextView)view;
    }
}
