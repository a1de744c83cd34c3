/*
 * Shows download entries as grid cells with a thumbnail, course name, episode number, status text,
 * sizes and, while downloading, a progress bar. getView first resets the cell to a default look. A
 * switch on downloadStatus then picks the status string and overlay drawable, and only after that
 * does the thumbnail load start. setSelectionVisible toggles the checkboxes on every bound cell,
 * and each checked state follows the item's selectStatus.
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

import com.netease.vopen.model.DownloadGridItemInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.LoadingImageView;
import com.netease.vopen.tablet.view.LoadingImageViewLayer;

import java.util.List;

import app.util.DeviceInfo;

public class DownloadGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List items;
    private int imageWidth;
    private int imageHeight;
    /**
     * Read on every bind, so a change shows as cells are next bound.
     */
    private boolean selectionVisible = false;

    public DownloadGridAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        imageWidth = (int) context.getResources().getDimension(R.dimen.all_course_item_img_width);
        imageHeight = (int) context.getResources().getDimension(R.dimen.all_course_item_img_height);
    }

    public void setSelectionVisible(boolean appear) {
        selectionVisible = appear;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_grid_item, null);
            DownloadGridHolder holder = new DownloadGridHolder(this);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_grid_item_cb);
            holder.thumbnailLayout = convertView.findViewById(R.id.download_grid_item_thumbnail_layout);
            holder.thumbnail = (LoadingImageViewLayer) convertView.findViewById(R.id.download_grid_item_thumbnail);
            holder.titleView = (TextView) convertView.findViewById(R.id.download_grid_item_title);
            holder.numView = (TextView) convertView.findViewById(R.id.download_grid_item_num);
            holder.statusView = (TextView) convertView.findViewById(R.id.download_grid_item_status);
            holder.sizeView = (TextView) convertView.findViewById(R.id.download_grid_item_size);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_grid_item_progress);
            // Progress is kept in thousandths, matching the computation in the status 3 branch.
            holder.progressBar.setMax(1000);
            // The checkbox is display only; its checked state comes from selectStatus.
            holder.checkBox.setClickable(false);
            convertView.setTag(holder);
        }
        DownloadGridHolder holder = (DownloadGridHolder) convertView.getTag();

        if (selectionVisible) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        DownloadGridItemInfo info = (DownloadGridItemInfo) getItem(position);

        // The placeholder and background are reset on each bind because a recycled cell may still
        // hold the status 1 look.
        LoadingImageView loadingImageView = holder.thumbnail.getLoadingView();
        loadingImageView.setPlaceholder(R.drawable.video_all_course_item_loading);
        holder.thumbnailLayout.setBackgroundResource(R.drawable.video_all_course_item_bg);

        holder.titleView.setText(info.courseName);
        holder.numView.setText(context.getString(R.string.str_course_item, info.pageNumber));
        int selectStatus = info.selectStatus;
        // The row id is cast to int and stored as the tag of both the checkbox and the progress
        // bar.
        int key = (int) info.rowId;
        holder.checkBox.setTag(key);
        if (selectStatus == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        int totalSize = info.totalSize;
        int downloadSize = info.downloadSize;
        // Hidden by default; only status 3 shows it.
        holder.progressBar.setVisibility(View.GONE);

        holder.progressBar.setTag(key);

        Resources res = context.getResources();
        String totalSizeStr = DeviceInfo.formatSize(totalSize, 2, -1);
        String downloadSizeStr = DeviceInfo.formatSize(downloadSize, 2, -1);
        // Shows the downloaded size over the total size; status 1 replaces this with the total
        // alone.
        holder.sizeView.setText(res.getString(R.string.str_download_size, downloadSizeStr, totalSizeStr));

        switch (info.downloadStatus) {
            case 1:
                holder.statusView.setText(res.getString(R.string.str_download_finish));
                holder.sizeView.setText(totalSizeStr);
                // A transparent overlay clears any icon left by another status.
                holder.thumbnail.setTopDrawable(android.R.color.transparent);

                loadingImageView.setPlaceholder(R.drawable.video_all_course_item_playing_loading);
                holder.thumbnailLayout.setBackgroundResource(R.drawable.video_all_course_item_playing_bg);
                break;
            case 2:
                holder.statusView.setText(res.getString(R.string.str_download_wating));
                holder.thumbnail.setTopDrawable(R.drawable.download_wait);
                break;
            case 3:
                holder.progressBar.setVisibility(View.VISIBLE);
                // A zero total skips the update, avoiding division by zero and leaving the
                // previous progress in place.
                if (totalSize > 0) {
                    // Widened to long so that downloadSize * 1000 cannot overflow int: 3000000 of
                    // 4000000 gives 750 thousandths.
                    holder.progressBar.setProgress((int) ((long) downloadSize * 1000 / totalSize));
                }
                holder.statusView.setText(res.getString(R.string.str_downloading));
                holder.thumbnail.setTopDrawable(R.drawable.download_pause);
                break;
            case 4:
                holder.statusView.setText(res.getString(R.string.str_download_failed));
                holder.thumbnail.setTopDrawable(R.drawable.download_begin);
                break;
            case 6:
                holder.statusView.setText(res.getString(R.string.str_download_pause));
                holder.thumbnail.setTopDrawable(R.drawable.download_begin);
                break;
            case 7:
                holder.statusView.setText(res.getString(R.string.str_download_failed_not_enough_volume));
                holder.thumbnail.setTopDrawable(R.drawable.download_begin);
                break;
            case 8:
                holder.statusView.setText(res.getString(R.string.str_download_failed_video_error));
                holder.thumbnail.setTopDrawable(R.drawable.download_begin);
                break;
            // Any other status leaves the status text and overlay as they were.
            default:
                break;
        }

        // The load starts after the switch, so a status-specific placeholder is set first.
        loadingImageView.loadWithSize(info.thumbnail, imageWidth, imageHeight);

        return convertView;
    }

}
