/*
 * Lists a course's videos in the download dialog, with a checkbox for each video that can still be
 * picked. Each row's state comes from downloadStates, keyed by video number; a missing map or
 * entry counts as state 5. State 5 rows are enabled and show a checkbox that reflects
 * selectedVideos. Every other state greys the row, hides the checkbox and disables the row through
 * isEnabled.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.vopen.tablet.R;

import java.util.List;

import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

public class DownloadDialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private CourseInfo course;
    /**
     * Read only through contains, so the checkbox mirrors whatever the caller keeps in this list.
     */
    private List selectedVideos;
    private SparseArray downloadStates;

    public DownloadDialogAdapter(Context context, CourseInfo course, List selectedVideos) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.course = course;
        this.selectedVideos = selectedVideos;
    }

    public void setDownloadStates(SparseArray states) {
        this.downloadStates = states;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return course != null ? course.videoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return course != null ? course.videoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_dialog_grid_item, null);
            DownloadDialogHolder holder = new DownloadDialogHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.download_dialog_item_title);
            holder.statusView = (TextView) convertView.findViewById(R.id.download_dialog_item_desc);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_dialog_item_cb);
            // Taps go to the row rather than the checkbox, so the checkbox only displays
            // selection.
            holder.checkBox.setClickable(false);
            convertView.setTag(holder);
        }

        VideoInfo videoInfo = (VideoInfo) getItem(position);
        if (videoInfo != null) {
            int itemNumber = videoInfo.number;
            DownloadDialogHolder holder = (DownloadDialogHolder) convertView.getTag();
            // Numbers below 10 get a leading zero: 7 becomes "07", while 12 stays "12".
            String itemStrNum = itemNumber < 10 ? "0" + itemNumber : "" + itemNumber;
            holder.titleView.setText(context.getString(R.string.str_course_item, itemStrNum));
            holder.checkBox.setChecked(selectedVideos.contains(videoInfo));
            // 5 is the default, so videos with no recorded state are selectable.
            int state = 5;
            if (downloadStates != null) {
                Integer st = (Integer) downloadStates.get(itemNumber);
                if (st != null) {
                    state = st;
                }
            }
            // Each branch sets visibility, text and colour or style, because a recycled view may
            // still carry the look of another state.
            switch (state) {
                case 5:
                    // The status text stays hidden in this state; only the checkbox shows.
                    holder.statusView.setVisibility(View.INVISIBLE);
                    holder.statusView.setText(R.string.str_downloaded_short);
                    holder.titleView.setTextAppearance(context, R.style.down_dialog_item_style);
                    holder.statusView.setTextAppearance(context, R.style.down_dialog_item_status_style);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(R.string.str_downloaded_short);
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    break;
                default:
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(R.string.str_downloading_short);
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        VideoInfo videoInfo = (VideoInfo) getItem(position);
        if (downloadStates != null) {
            Integer state = (Integer) downloadStates.get(videoInfo.number);
            if (state != null) {
                return state == 5;
            }
        }
        return true;
    }

}
