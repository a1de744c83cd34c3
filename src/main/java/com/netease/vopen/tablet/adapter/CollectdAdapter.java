/*
 * Binds rows of a cursor of collected courses into list items. Each item shows a thumbnail, a
 * title, translation progress text, a badge counting new translations, and a checkbox that appears
 * only in edit mode. Checked rows are kept in a map from cursor position to the row read as
 * CollectModelInfo. The shared checkbox listener, the select-all toggle and clearCheckMap all
 * update that map and the mSelectAll flag, and bindView reads both to set each checkbox. The
 * select-count listener, when one is set, receives the map size after a checkbox change and after
 * a clear.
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

import com.netease.util.PicUtils;
import com.netease.vopen.callback.OnSlectNumListener;
import com.netease.vopen.model.CollectModelInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.HashMap;
import java.util.Map;

public class CollectdAdapter extends CursorAdapter {
    
    private Context mContext;
    private LayoutInflater mInflater;
    private String mSizeStr;
    private boolean mEdit;
    /**
     * Keys are cursor positions, not record ids, so an entry refers to whichever row sits at that
     * position. Each value is the row as it was read when it was checked.
     */
    private Map<Integer, CollectModelInfo> mCheckItemMap = new HashMap<Integer, CollectModelInfo>();
    /**
     * When true, bindView checks every checkbox and ignores the map.
     */
    private boolean mSelectAll;
    private OnSlectNumListener mSelectNumListener;
    
    public CollectdAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        int imgWidth = (int) context.getResources().getDimension(R.dimen.list_item_img_width);
        int imgHeight = (int) context.getResources().getDimension(R.dimen.list_item_img_height);

        // The thumbnail size string is built once from the dimension resources and reused for
        // every image load in bindView.
        mSizeStr = PicUtils.composeSize(imgWidth, imgHeight);
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CollectModelInfo info = new CollectModelInfo();
        info.readFromCursor(cursor);
        // The tag is the ViewHolder stored in newView.
        ViewHolder holder = (ViewHolder)view.getTag();
        int position = cursor.getPosition();
        // The checkbox carries its row position so the shared listener can read that row back from
        // the cursor. The tag is set before setChecked, so any listener call made during binding
        // sees this row's position.
        holder.mCheckBox.setTag(position);
        if (mEdit) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        // Select-all wins over the map; otherwise a position is checked only if it has a map
        // entry.
        if (mSelectAll) {
            holder.mCheckBox.setChecked(true);
        } else {
            if (mCheckItemMap.get(position) != null) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }
        }
        holder.mCheckBox.setOnCheckedChangeListener(mCheckBoxlistener);
        holder.mImg.setLoadingDrawable(info.mImg, mSizeStr);
        holder.mImg.setTag(info.mPlid);
        String title = info.mTitle;
        holder.mTitle.setText(title);
        holder.mTitle.setTag(info);
        String program_item_position = null;
        // Example: 12 played and 20 translated uses the in-progress format with both counts, while
        // 20 and 20 uses the finished format with just 20.
        if (info.mPlayCount != info.mTranslateCount) {
            program_item_position = mContext.getResources().getString(R.string.str_course_translate_flag, 
                    info.mPlayCount,
                    info.mTranslateCount);
        } else {
            program_item_position = mContext.getResources().getString(R.string.str_course_translate_finish, 
                    info.mPlayCount
                    );
        }
        
        holder.mPlayPosition.setText(program_item_position);
        // A null count counts as 0, which hides the badge.
        int translate_num = info.mNewTranslateNum == null ? 0 : info.mNewTranslateNum;
        if (translate_num > 0) {
            holder.mTranslateFlag.setVisibility(View.VISIBLE);
            holder.mTranslateFlag.setText(String.valueOf(translate_num));
        } else {
            holder.mTranslateFlag.setVisibility(View.GONE);
        }
        
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        
        View view = mInflater.inflate(R.layout.my_collect_list_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mCheckBox = (CheckBox) view.findViewById(R.id.checkbox_collect_edit);
        holder.mImg = (LoadingImageView) view.findViewById(R.id.img_course_imgage);
        holder.mTranslateFlag = (TextView) view.findViewById(R.id.text_translate_num_falg);
        holder.mTitle = (TextView) view.findViewById(R.id.text_course_title);
        holder.mPlayPosition = (TextView) view.findViewById(R.id.text_course_play_position);
        // bindView casts this tag back to a ViewHolder.
        view.setTag(holder);
        return view;
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
    }

    private class ViewHolder {
        CheckBox mCheckBox;
        LoadingImageView mImg;
        TextView mTranslateFlag;
        TextView mTitle;
        TextView mPlayPosition;
    }
    
    public void setEdit(boolean edit) {
        this.mEdit = edit;
    }
    
    public boolean getEdit() {
        return mEdit;
    }
    
    /**
     * Toggles selection and returns the new select-all state. If any row is missing from the map,
     * each missing position is read from the cursor and added, and select-all turns on; if every
     * row is present, the map is cleared and select-all turns off. Example: with 5 rows and 2
     * checked, 3 are added and true is returned, and a second call empties the map and returns
     * false. Visible checkboxes change only when rows are rebound, and the select-count listener
     * is not called here.
     */
    public boolean setSelectAllOrNot() {
        int len = getCount();
        if (mCheckItemMap.size() != getCount()) {
            for (int i = 0; i < len; i++) {
                if (!mCheckItemMap.containsKey(i)) {
                    CollectModelInfo info = new CollectModelInfo();
                    // getItem on a CursorAdapter returns the cursor moved to position i.
                    info.readFromCursor((Cursor)getItem(i));
                    mCheckItemMap.put(i, info);
                }
                
            }
            mSelectAll = true;
        } else {
            mSelectAll = false;
            mCheckItemMap.clear();
        }
        return mSelectAll;
    }
    
    /**
     * Returns the field itself, so changes made by the caller change the selection state.
     */
    public Map<Integer, CollectModelInfo> getCheckMap() {
        return mCheckItemMap;
    }
    
    /**
     * Resets the selection and reports a count of 0. The select-count listener must be set first,
     * because it is called here without a null check.
     */
    public void clearCheckMap() {
        mCheckItemMap.clear();
        mSelectAll = false;
        mSelectNumListener.selectNums(mCheckItemMap.size());
    }
    
    private CompoundButton.OnCheckedChangeListener mCheckBoxlistener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is the Integer set in bindView, parsed back through its string form.
            int position = Integer.parseInt(buttonView.getTag().toString());
            CollectModelInfo info = new CollectModelInfo();
            info.readFromCursor((Cursor) getItem(position));
            if (isChecked) {
                mCheckItemMap.put(position, info);
            } else {
                mCheckItemMap.remove(position);
            }
            // Select-all is recomputed on every change, so one unchecked row turns it off: 5 rows
            // with 4 map entries gives false.
            if (getCount() == mCheckItemMap.size()) {
                mSelectAll = true;
            } else {
                mSelectAll = false;
            }
            if (mSelectNumListener != null) {
                mSelectNumListener.selectNums(mCheckItemMap.size());
            }
        }
    };
    
    public void setSelectNumListener(OnSlectNumListener selectNumListener) {
        this.mSelectNumListener = selectNumListener;
    }
}
