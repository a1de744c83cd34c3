/*
 * Shows play-history rows from a database Cursor, one PlayRecord per row, with an edit mode in
 * which each row shows a check box. Checked rows live in checkedItems, keyed by cursor position,
 * and allSelected marks every row checked. bindView, toggleSelectAll, clearSelection and the
 * shared PlayRecordCheckListener all read or change these two fields. The listener from
 * setSelectionListener gets the checked count after changes made by the check-box listener or
 * clearSelection. setEditMode only stores the flag, so check boxes appear or hide at the next
 * bind.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.vopen.callback.IntCallback;
import com.netease.vopen.format.TimeFormatter;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.HashMap;
import java.util.Map;

import vopen.db.PlayRecord;

/**
 * 播放记录
 * 
 */
public class PlayRecordAdapter extends CursorAdapter {
    // 是否全选
    boolean allSelected;

    /**
     * Keys are boxed cursor positions; values are PlayRecord copies read when the row was checked.
     */
    Map checkedItems = new HashMap();

    private LayoutInflater inflater;

    IntCallback listener;

    private boolean editMode;

    private Context context;

    private int thumbWidth, thumbHeight;

    public PlayRecordAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.context = context;
        inflater = LayoutInflater.from(context);

        Resources res = context.getResources();
        thumbWidth = (int)res.getDimension(R.dimen.list_item_img_width);
        thumbHeight = (int)res.getDimension(R.dimen.list_item_img_height);
    }

    /**
     * Prepends a resource prefix to TimeFormatter's text, built from the video index and count,
     * the position, and videoDuration times 1000.
     */
    private CharSequence buildPlayText(PlayRecord record) {
        String prompt = context.getResources().getString(R.string.play_record_front_flag);
        return prompt
                + TimeFormatter.formatPlayPosition(context.getResources(), record.videoIndex,
                        record.videoCount, record.position, record.videoDuration * 1000);
    }

    public void setSelectionListener(IntCallback listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * If every row is already checked, clears the selection and returns false. Otherwise it adds a
     * record for each unchecked position and returns true; for example, 5 rows with 2 checked gets
     * the other 3 added. getItem(i) moves the adapter's cursor to row i before each read. The
     * listener is not called here.
     */
    public boolean toggleSelectAll() {
        int count = getCount();
        if (checkedItems.size() == getCount()) {
            allSelected = false;
            checkedItems.clear();
        } else {
            for (int i = 0; i < count; i++) {
                if (!checkedItems.containsKey(i)) {
                    PlayRecord record = new PlayRecord();
                    record.fromCursor((Cursor)getItem(i));
                    checkedItems.put(i, record);
                }
            }
            allSelected = true;
        }

        return allSelected;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PlayRecord record = new PlayRecord();
        record.fromCursor(cursor);
        PlayRecordHolder holder = (PlayRecordHolder)view.getTag();

        // The cursor position is the row's key in checkedItems; storing it on the box lets the
        // listener find the row.
        int position = cursor.getPosition();
        holder.checkBox.setTag(position);

        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The tag is already updated above, so if setChecked fires a listener left from an earlier
        // bind, it records this row's position.
        if (allSelected) {
            holder.checkBox.setChecked(true);
        } else if (checkedItems.get(position) != null) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Every row shares the single checkListener field.
        holder.checkBox.setOnCheckedChangeListener(checkListener);

        holder.thumbnail.loadWithSize(record.imagePath, thumbWidth, thumbHeight);
        holder.titleView.setText(record.title);
        holder.positionView.setText(buildPlayText(record));
        // The play button carries record.plid as its tag, for its click handler.
        holder.playButton.setTag(record.plid);
    }

    /**
     * Returns the field itself, so the caller sees and changes the adapter's live selection.
     */
    public Map getCheckedItems() {
        return checkedItems;
    }

    /**
     * Empties the selection and reports the new count, 0, to the listener.
     */
    public void clearSelection() {
        checkedItems.clear();
        allSelected = false;

        listener.onValue(checkedItems.size());
    }

    private CompoundButton.OnCheckedChangeListener checkListener = new PlayRecordCheckListener(this);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Child views are found once per new row and kept in a PlayRecordHolder tag, which
        // bindView reads.
        View view = inflater.inflate(R.layout.play_record_placard_item, null);

        PlayRecordHolder holder = new PlayRecordHolder();
        holder.checkBox = (CheckBox)view.findViewById(R.id.checkbox_play_record_edit);
        holder.thumbnail = (LoadingImageView)view.findViewById(R.id.img_course_imgage);
        holder.titleView = (TextView)view.findViewById(R.id.text_course_title);
        holder.positionView = (TextView)view.findViewById(R.id.text_course_play_position);
        holder.playButton = (ImageView)view.findViewById(R.id.img_play_record_btn);

        view.setTag(holder);

        return view;
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
    }

}
