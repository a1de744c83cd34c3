/*
 * Renders each course episode as a row with a thumbnail, episode number, duration and
 * watched-progress bar, and marks one row as the one playing now. The constructor stores the
 * playlist id and the starting selection, and builds one image size string from dimension
 * resources. For each row, getView reads the selected position and asks PlayRecordTask, through
 * the content resolver, for that episode's saved play position. A change made through
 * setSelectedPosition shows only in rows bound by later getView calls.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.util.PicUtils;
import com.netease.util.StringUtils;
import com.netease.vopen.model.CourseListInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;
import com.netease.vopen.task.PlayRecordTask;

import java.util.List;

public class AllCourseItemAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CourseListInfo> mList;
	/**
	 * Index of the highlighted (playing) row. getView compares each row's position against it.
	 */
	private int mPosition;
	/**
	 * Size string sent with every thumbnail URL so images load at the item's dimensioned width and
	 * height. It is built once, not for each row.
	 */
	private String mSizeStr;
	private String mPlid;

	public AllCourseItemAdapter(Context context, List<CourseListInfo> list,
			int position, String plid) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		mPosition = position;
		mPlid = plid;
		mSizeStr = PicUtils.composeSize(
				(int) context.getResources().getDimension(
						R.dimen.all_course_item_img_width),
				(int) context.getResources().getDimension(
						R.dimen.all_course_item_img_height));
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

	public void setSelectedPosition(int pos) {
		mPosition = pos;
	}

	public int getSelectedPosition() {
		return mPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.video_all_course_item,
					null);
			ViewHolder holder = new ViewHolder();
			holder.mThumbnailBg = convertView
					.findViewById(R.id.course_thumbnail_layout);
			holder.mThumbnail = (LoadingImageView) convertView
					.findViewById(R.id.course_thumbnail);
			holder.mDuration = (TextView) convertView
					.findViewById(R.id.course_duration);
			holder.mNum = (TextView) convertView.findViewById(R.id.course_num);
			holder.mProgress = (ProgressBar) convertView
					.findViewById(R.id.course_progress);
			// The bar runs from 0 to 1000, so the progress worked out below is in tenths of a
			// percent.
			holder.mProgress.setMax(1000);
			holder.mTranslateFlag = (ImageView) convertView
					.findViewById(R.id.course_translate_flag);
			holder.mPlayNow = (ImageView) convertView
					.findViewById(R.id.video_play_now);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		CourseListInfo info = (CourseListInfo) getItem(position);

		// mLength is scaled by 1000 (600 becomes 600000). The long literal keeps the product in
		// long. The same value drives both the progress ratio and the duration text.
		long duration = info.mLength * 1000L;
		int selectedPos = getSelectedPosition();

		// Saved position times 1000, divided by duration, gives the played share per mille: a
		// stored 300000 against a duration of 600000 gives 500, half the bar. A zero or negative
		// duration skips the lookup and gives 0, which avoids dividing by zero.
		long progress = duration > 0 ? PlayRecordTask.getVideoPlayPositioin(
				mContext.getContentResolver(), mPlid,
				String.valueOf(info.mPnumber))
				* 1000L / duration : 0;

		holder.mProgress.setProgress((int) progress);

		// The bar shows only on rows that have some progress and are not selected. The selected
		// row hides it even when progress exists.
		if (progress > 0 && position != selectedPos) {
			holder.mProgress.setVisibility(View.VISIBLE);
		} else {
			holder.mProgress.setVisibility(View.INVISIBLE);
		}

		if (position != selectedPos) {
			holder.mThumbnail
					.setLoadingIcon(R.drawable.video_all_course_item_loading);
			holder.mPlayNow.setVisibility(View.GONE);
			holder.mDuration.setVisibility(View.VISIBLE);
			holder.mThumbnailBg
					.setBackgroundResource(R.drawable.video_all_course_item_bg);
		} else {
			holder.mThumbnail
					.setLoadingIcon(R.drawable.video_all_course_item_playing_loading);
			holder.mPlayNow.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the duration's space in the layout on the playing
			// row.
			holder.mDuration.setVisibility(View.INVISIBLE);
			holder.mThumbnailBg
					.setBackgroundResource(R.drawable.video_all_course_item_playing_bg);
		}

		holder.mThumbnail.setLoadingDrawable(info.mImg, mSizeStr);

		holder.mDuration.setText(StringUtils.stringForTime((int) duration));

		holder.mNum.setText(mContext.getString(
				R.string.str_course_item, info.mPnumber));

		// mCourseTranslateFlag is passed straight in as a visibility constant, so it must hold
		// View.VISIBLE, INVISIBLE or GONE.
		holder.mTranslateFlag.setVisibility(info.mCourseTranslateFlag);

		return convertView;
	}

	/**
	 * Stored as the row's tag so a recycled convertView reuses its looked-up children and skips
	 * findViewById.
	 */
	private class ViewHolder {
		View mThumbnailBg;
		LoadingImageView mThumbnail;
		TextView mDuration;
		TextView mNum;
		ProgressBar mProgress;
		ImageView mTranslateFlag;
		ImageView mPlayNow;
	}

}
