/*
 * Updates PlayRecordAdapter's selection when a row's check box changes. It reads the position from
 * the box's tag, then adds or removes that row's PlayRecord in checkedItems. It sets allSelected
 * when the map size equals the row count, and reports the count to the listener if one is set.
 */
package com.netease.vopen.tablet.adapter;

import android.database.Cursor;
import android.widget.CompoundButton;

import vopen.db.PlayRecord;

/**
 * 播放记录Checkbox监听器
 * 
 */
class PlayRecordCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int pos = Integer.parseInt(buttonView.getTag().toString());
        PlayRecord record = new PlayRecord();
        record.fromCursor((Cursor)owner.getItem(pos));

        if (isChecked) {
            owner.checkedItems.put(pos, record);
        } else {
            owner.checkedItems.remove(pos);
        }

        if (owner.getCount() == owner.checkedItems.size()) {
            owner.allSelected = true;
        } else {
            owner.allSelected = false;
        }

        if (owner.listener != null)
            owner.listener.onValue(owner.checkedItems.size());
    }

    final PlayRecordAdapter owner;

    PlayRecordCheckListener(PlayRecordAdapter adapter) {
        owner = adapter;
    }
}
