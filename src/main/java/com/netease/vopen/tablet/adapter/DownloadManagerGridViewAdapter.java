/*
 * Fills a download grid with one cell per DownloadGridItemInfo. Each cell shows a thumbnail, a
 * title, a part number, a size line and a status line chosen from the item's status code. In edit
 * mode, set through setEditFlag, the cells show checkboxes whose checked state follows each item's
 * mSelectStatus rather than user taps. Cells are recycled through a ViewHolder, so each bind first
 * resets the thumbnail icon, the background and the progress bar before the status switch
 * overrides them.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.util.PicUtils;
import com.netease.util.SystemUtils;
import com.netease.vopen.model.DownloadGridItemInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;
import com.netease.vopen.tablet.view.LoadingImageViewLayer;

import java.util.List;

public class DownloadManagerGridViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    
    private Context mContext;
    
    private List<DownloadGridItemInfo> mList;
    
    /**
     * Read on each bind, so a change shows only after getView runs again.
     */
    private boolean mEditFlag = false;
    
    private String mSizeStr;
    
    public DownloadManagerGridViewAdapter(Context context, List<DownloadGridItemInfo> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
        int imgWidth = (int) context.getResources().getDimension(R.dimen.all_course_item_img_width);
        int imgHeight = (int) context.getResources().getDimension(R.dimen.all_course_item_img_height);
        mSizeStr = PicUtils.composeSize(imgWidth, imgHeight);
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
            convertView = mInflater.inflate(R.layout.download_grid_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.download_grid_item_cb);
            holder.mThumbnailBg = convertView.findViewById(R.id.download_grid_item_thumbnail_layout);
            holder.mThumbnail = (LoadingImageViewLayer)convertView.findViewById(R.id.download_grid_item_thumbnail);
            holder.mTitle = (TextView)convertView.findViewById(R.id.download_grid_item_title);
            holder.mNum = (TextView)convertView.findViewById(R.id.download_grid_item_num);
            holder.mStatus = (TextView)convertView.findViewById(R.id.download_grid_item_status);
            holder.mSize = (TextView)convertView.findViewById(R.id.download_grid_item_size);
            holder.mProgress = (ProgressBar)convertView.findViewById(R.id.download_grid_item_progress);
            // Progress is counted in thousandths of the total size.
            holder.mProgress.setMax(1000);
            // The checkbox is not clickable, so a tap does not toggle it; its state is set only
            // from mSelectStatus.
            holder.mCheckBox.setClickable(false);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        if (mEditFlag) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        DownloadGridItemInfo info = (DownloadGridItemInfo)getItem(position);
        LoadingImageView iv = holder.mThumbnail.getLoadingImageView();
        // The defaults are reset here because a recycled cell may still show the finished-state
        // icon and background.
        iv.setLoadingIcon(R.drawable.video_all_course_item_loading);
        holder.mThumbnailBg.setBackgroundResource(R.drawable.video_all_course_item_bg);
        holder.mTitle.setText(info.mTitle);
        holder.mNum.setText(mContext.getString(R.string.str_course_item, info.mPnumber));
        int select_status = info.mSelectStatus;
        // The record id is narrowed to int and used as the tag of both the checkbox and the
        // progress bar.
        int id = (int) info._id; 
        holder.mCheckBox.setTag(id);
        // Only 1 counts as selected; any other value unchecks the box.
        if (select_status == 1) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        int totalSize = info.mSize;
        int downSize = info.mDownloadSize;
        // The bar is hidden by default, and only the status 3 branch shows it again.
        holder.mProgress.setVisibility(View.GONE);
        holder.mProgress.setTag(id);
        Resources resources = mContext.getResources();
        String size = SystemUtils.getSizeStrNoB(totalSize, 2, -1);
        String dsize = SystemUtils.getSizeStrNoB(downSize, 2, -1);
        // The size line takes the downloaded size and then the total size; status 1 replaces it
        // with the total alone.
        holder.mSize.setText(resources.getString(R.string.str_download_size, dsize, size));
        // Status codes with no case, such as 5 or 0, set neither a status text nor an overlay.
        switch (info.mStatus) {
        case 1:
            holder.mStatus.setText(resources.getString(R.string.str_download_finish));
            holder.mSize.setText(size);
            // Finished items get a transparent overlay and the playing icon and background in
            // place of the defaults.
            holder.mThumbnail.setAboveLayer(android.R.color.transparent);
            iv.setLoadingIcon(R.drawable.video_all_course_item_playing_loading);
            holder.mThumbnailBg.setBackgroundResource(R.drawable.video_all_course_item_playing_bg);
            break;
        case 2:
            holder.mStatus.setText(resources.getString(R.string.str_download_wating));
            holder.mThumbnail.setAboveLayer(R.drawable.download_wait);
            break;
        case 3:
            holder.mProgress.setVisibility(View.VISIBLE);
            // A total of 0 skips the update, which avoids dividing by zero.
            if (totalSize > 0) {
                // The cast to long comes before the multiply, so large byte counts do not overflow
                // int: 5,000,000 * 1000 is beyond the int range. Example: 250 of 1000 bytes gives
                // 250, a quarter of the bar.
                holder.mProgress.setProgress((int) ((long) downSize * 1000 / totalSize));
            }
            holder.mStatus.setText(resources.getString(R.string.str_downloading));
            holder.mThumbnail.setAboveLayer(R.drawable.download_pause);
            break;
        case 4:
            holder.mStatus.setText(resources.getString(R.string.str_download_failed));
            holder.mThumbnail.setAboveLayer(R.drawable.download_begin);
            break;
        case 6:
            holder.mStatus.setText(resources.getString(R.string.str_download_pause));
            holder.mThumbnail.setAboveLayer(R.drawable.download_begin);
            break;
        case 7:
            holder.mStatus.setText(resources.getString(R.string.str_download_failed_not_enough_volume));
            holder.mThumbnail.setAboveLayer(R.drawable.download_begin);
            break;
        case 8:
            holder.mStatus.setText(resources.getString(R.string.str_download_failed_video_error));
            holder.mThumbnail.setAboveLayer(R.drawable.download_begin);
            break;
            default:
                break;
        }

        // The image is loaded last, after the status has chosen its loading icon.
        iv.setLoadingDrawable(info.mImg, mSizeStr);

        return convertView;
    }

    public void setEditFlag(boolean flag) {
        mEditFlag = flag;
    }
    
    private class ViewHolder {
        CheckBox mCheckBox;
        View mThumbnailBg;
        LoadingImageViewLayer mThumbnail;
        TextView mTitle;
        TextView mNum;
        TextView mStatus;
        ProgressBar mProgress;
        TextView mSize;
    }
}
