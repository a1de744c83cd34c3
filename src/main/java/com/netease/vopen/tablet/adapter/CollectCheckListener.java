/*
 * Keeps a CollectCursorAdapter's selection in step with its row checkboxes. Each check change
 * reads that row's cursor data into a CollectModelInfo and adds it to, or drops it from, the map
 * under its position. It then recomputes allSelected and reports the count to any set listener.
 */
package com.netease.vopen.tablet.adapter;

import android.database.Cursor;
import android.widget.CompoundButton;

import com.netease.vopen.model.CollectModelInfo;

class CollectCheckListener implements CompoundButton.OnCheckedChangeListener {

	final CollectCursorAdapter adapter;
	
	CollectCheckListener(CollectCursorAdapter adapter) {
		this.adapter = adapter;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	// The position comes from the checkbox tag that bindView sets, so the tag must hold a
    	// decimal integer.
    	int position = Integer.parseInt(buttonView.getTag().toString());
    	CollectModelInfo info = new CollectModelInfo();
    	info.readFromCursor((Cursor)adapter.getItem(position));
    	if (isChecked) {
    		adapter.selectedItems.put(position, info);
    	} else {
    		adapter.selectedItems.remove(position);
    	}
    	if (adapter.getCount() == adapter.selectedItems.size()) {
    		adapter.allSelected = true;
    	} else {
    		adapter.allSelected = false;
    	}
    	if (adapter.selectionListener != null) {
    		adapter.selectionListener.onValue(adapter.selectedItems.size());
    	}
    }
}
