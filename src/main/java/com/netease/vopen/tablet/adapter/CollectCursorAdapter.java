/*
 * Binds cursor rows of collected courses to list items and tracks a multi-row selection for an
 * edit mode. newView builds a row and its CollectViewHolder. bindView fills the row from a
 * CollectModelInfo read off the cursor and attaches the shared CollectCheckListener to its
 * checkbox. Selection lives in selectedItems, keyed by cursor position, together with the
 * allSelected flag. The listener, toggleSelectAll and clearSelection each update both; the
 * listener and clearSelection also report the count to the IntCallback.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.netease.vopen.callback.IntCallback;
import com.netease.vopen.model.CollectModelInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.HashMap;
import java.util.Map;

public class CollectCursorAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    private Context context;
    private int imageWidth;
    private int imageHeight;
    private boolean selectionMode;
    IntCallback selectionListener;
    /**
     * One listener instance serves every row and finds its row through the checkbox tag.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CollectCheckListener(this);

    /**
     * When true, bindView checks every bound checkbox, whatever selectedItems holds.
     */
    boolean allSelected;
    /**
     * Maps a cursor position to the CollectModelInfo read from that row; a key is present only
     * while its row is selected.
     */
    Map selectedItems = new HashMap<Integer, CollectModelInfo>();

    public CollectCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageWidth = (int)context.getResources().getDimension(R.dimen.list_item_img_width);
        imageHeight = (int)context.getResources().getDimension(R.dimen.list_item_img_height);
    }

    public void setIntCallback(IntCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * If every row is already selected, this clears the selection; otherwise it reads each missing
     * row from the cursor and adds it, so with 5 rows and 2 selected it reads 3. It returns the
     * new allSelected value and, unlike clearSelection, does not call the selection listener.
     */
    public boolean toggleSelectAll() {
        final int length = getCount();
        if (selectedItems.size() == getCount()) {
            allSelected = false;
            selectedItems.clear();
        } else {
            CollectModelInfo info;

            for (int i = 0; i < length; ++i) {
                if (!selectedItems.containsKey(i)) {
                    info = new CollectModelInfo();
                    info.readFromCursor((Cursor) getItem(i));
                    selectedItems.put(i, info);
                }

            }

            allSelected = true;
        }
        return allSelected;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        CollectModelInfo info = new CollectModelInfo();
        info.readFromCursor(cursor);
        CollectViewHolder holder = (CollectViewHolder) v.getTag();
        int position = cursor.getPosition();
        // This keyed tag sits beside the holder stored by newView and does not replace it.
        v.setTag(R.id.tag_position, position);
        // The tag is set before setChecked so that, on a recycled row already carrying the shared
        // listener, any callback from setChecked applies to this row's position.
        holder.checkBox.setTag(position);
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (allSelected) {
            holder.checkBox.setChecked(true);
        } else {
            if (selectedItems.get(position) != null) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        holder.checkBox.setOnCheckedChangeListener(checkChangeListener);
        holder.imageView.loadWithSize(info.imageUrl, imageWidth, imageHeight);
        holder.imageView.setTag(info.playId);

        String title = info.title;
        holder.titleView.setText(title);
        holder.titleView.setTag(info);
        String translate;
        // With playCount 10 and translateCount 8, the flag string gets both numbers; when the two
        // are equal, the finish string gets playCount only.
        if (info.playCount != info.translateCount) {
            translate = context.getResources().getString(R.string.str_course_translate_flag, info.playCount, info.translateCount);
        } else {
            translate = context.getResources().getString(R.string.str_course_translate_finish, info.playCount);
        }
        holder.playPositionView.setText(translate);

        // A null newTranslateNum counts as 0, so the badge is hidden rather than the unboxing
        // failing.
        int newTranslateNum = info.newTranslateNum == null ? 0 : info.newTranslateNum;
        if (newTranslateNum > 0) {
            holder.translateNumView.setVisibility(View.VISIBLE);
            holder.translateNumView.setText(String.valueOf(newTranslateNum));
        } else {
            holder.translateNumView.setVisibility(View.GONE);
        }
    }

    /**
     * The string is parsed as the position key, so a non-numeric value throws
     * NumberFormatException.
     */
    public boolean isSelected(String position) {
        return selectedItems.containsKey(Integer.valueOf(position));
    }

    /**
     * Flipping the checkbox fires the shared CollectCheckListener, which does the selection
     * bookkeeping.
     */
    public void setSelected(View view, String playId) {
        CheckBox checkBox = ((CollectViewHolder) view.getTag()).checkBox;
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Returns the adapter's own map, so changes made by the caller alter the selection.
     */
    public Map getSelectedItems() {
        return selectedItems;
    }

    /**
     * Requires a listener set through setIntCallback; it is called with the new count, 0.
     */
    public void clearSelection() {
        selectedItems.clear();
        allSelected = false;
        selectionListener.onValue(selectedItems.size());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = inflater.inflate(R.layout.my_collect_list_item, null);

        CollectViewHolder holder = new CollectViewHolder(this);
        holder.checkBox = (CheckBox) v.findViewById(R.id.checkbox_collect_edit);
        holder.imageView = (LoadingImageView) v.findViewById(R.id.img_course_imgage);
        holder.translateNumView = (TextView) v.findViewById(R.id.text_translate_num_falg);
        holder.titleView = (TextView) v.findViewById(R.id.text_course_title);
        holder.playPositionView = (TextView) v.findViewById(R.id.text_course_play_position);
        v.setTag(holder);

        return v;
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
    }
}
