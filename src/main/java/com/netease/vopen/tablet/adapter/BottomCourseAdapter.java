/*
 * Fills course rows with a thumbnail, title and translation-count line. It uses the inflater,
 * list, context, image size string and selected position inherited from PlacardCourseItemAdapter.
 * getView builds or recycles a row through a ViewHolder and binds the item at that position. It
 * then sets the row background by whether the position matches mSelectorPosition.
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

public class BottomCourseAdapter extends PlacardCourseItemAdapter {

	public BottomCourseAdapter(Context context, List<ListItemCourseInfo> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.placard_layout_item, null);

			ViewHolder holder = new ViewHolder();

			holder.mTitle = (TextView) convertView
					.findViewById(R.id.text_course_title);
			holder.mTranslateFalg = (TextView) convertView
					.findViewById(R.id.text_course_translate_nums);
			holder.mImg = (LoadingImageView) convertView
					.findViewById(R.id.img_course_imgage);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		ListItemCourseInfo info = (ListItemCourseInfo) getItem(position);
		holder.mImg.setLoadingDrawable(info.mImg, mSizeStr);
		String title = info.mTitle;
		holder.mTitle.setText(title);
		// The title view carries its ListItemCourseInfo as a tag, so code that holds only that
		// view can reach the item.
		holder.mTitle.setTag(info);

		String transNums = null;
		// When the two counts differ, for example 12 and 8, both go into the
		// str_course_translate_flag string. When they are equal, only mPlaycount goes into
		// str_course_translate_finish.
		if (info.mPlaycount != info.mUpdatePlaycount) {
			transNums = mContext.getResources().getString(
					R.string.str_course_translate_flag, info.mPlaycount,
					info.mUpdatePlaycount);
		} else {
			transNums = mContext.getResources().getString(
					R.string.str_course_translate_finish, info.mPlaycount);
		}

		holder.mTranslateFalg.setText(transNums);

		// A mSelectorPosition of -1 means no row is selected. The background is set on every bind,
		// so a recycled row loses any old highlight.
		if (mSelectorPosition != -1 && mSelectorPosition == position) {
			convertView.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.course_item_bg_active));
		} else {
			convertView.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.course_item_bg));
		}
		return convertView;
	}

	/**
	 * Kept as the row's tag so recycled views skip findViewById.
	 */
	private class ViewHolder {
		LoadingImageView mImg;
		TextView mTitle;
		TextView mTranslateFalg;
	}

}
