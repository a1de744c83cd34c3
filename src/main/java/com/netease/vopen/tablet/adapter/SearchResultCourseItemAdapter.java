/*
 * Shows search results as course tiles, reusing the list, inflater, context, image size string and
 * selected position inherited from PlacardCourseItemAdapter. Rows are reused through a private
 * ViewHolder stored as the row's tag. Each row shows an image, a title and a count line, and gets
 * the active background when its position matches the selected one.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.vopen.model.ListItemCourseInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.List;

public class SearchResultCourseItemAdapter extends PlacardCourseItemAdapter {

    public SearchResultCourseItemAdapter(Context context, List<ListItemCourseInfo> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewparent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.placard_layout_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.text_course_title);
            holder.mTranslateNums = (TextView) convertView.findViewById(R.id.text_course_translate_nums);
            holder.mImg = (LoadingImageView) convertView.findViewById(R.id.img_course_imgage);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ListItemCourseInfo data = (ListItemCourseInfo) getItem(position);
        // The inherited mSizeStr is passed to the image view along with the image address.
        holder.mImg.setLoadingDrawable(data.mImg, mSizeStr);
        String title = data.mTitle;
        holder.mTitle.setText(title);
        // Storing the course on the title view lets code that handles the title view get the
        // course back without the position.
        holder.mTitle.setTag(data);
        String numStr;
        // Unequal counts use the in-progress format with both numbers; for example, 20 and 12
        // gives the flag string filled with 20 and 12. Equal counts, such as 20 and 20, use the
        // finished format with 20 alone.
        if (data.mPlaycount != data.mUpdatePlaycount) {
            numStr = mContext.getResources().getString(R.string.str_course_translate_flag, data.mPlaycount,
                    data.mUpdatePlaycount);
        } else {
            numStr = mContext.getResources().getString(R.string.str_course_translate_finish, data.mPlaycount);
        }
        holder.mTranslateNums.setText(numStr);
        // A value of -1 means no row is selected. The background is set in both branches so that a
        // reused row does not keep the active look from its earlier position.
        if (-1 != mSelectorPosition && mSelectorPosition == position) {
            convertView
                    .setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.course_item_bg_active));
        } else {
            convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.course_item_bg));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView mTitle;
        TextView mTranslateNums;
        LoadingImageView mImg;
    }
}
