/*
 * Shows the parts of a course as CourseButtons, each labelled with a zero-padded part number and a
 * watched percentage. Clicking a button finds the detail fragment by tag and writes the chosen
 * part number and a resume position into that fragment's detail object. It then starts the play
 * activity with that object. The resume position comes from the stored play record for this course
 * and part, or from a separate position lookup when no record exists.
 */
package com.netease.vopen.tablet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import common.log.Logger;
import com.netease.vopen.model.CourseListInfo;
import com.netease.vopen.model.DetailCourseJsonInfo;
import com.netease.vopen.model.PlayRecordInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.fragment.VopenDetailFragment;
import com.netease.vopen.tablet.view.CourseButton;
import com.netease.vopen.task.PlayRecordTask;

import java.util.List;

public class CourseDetailItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CourseListInfo> mData;
    private Activity mContext;
    private String mCourseId;
    
    public CourseDetailItemAdapter(Activity context, List<CourseListInfo> list, String courseId) {
        mInflater = LayoutInflater.from(context);
        this.mData = list;
        this.mContext = context;
        this.mCourseId = courseId;
    }
    
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewparent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.course_detail_item, null);
            holder = new ViewHolder();
            holder.mCourseBtn = (CourseButton) convertView.findViewById(R.id.btn_course_play);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        final CourseListInfo info = (CourseListInfo) getItem(position);
        
        // Numbers below 10 get a leading zero, so 7 becomes "07" and 12 stays "12".
        String course_num = String.valueOf(info.mPnumber < 10 ? "0" + info.mPnumber : info.mPnumber); 
        String course_item = mContext.getResources().getString(R.string.str_course_item,  course_num);
        holder.mCourseBtn.setText(course_item);
        holder.mCourseBtn.setTextColor(0xff4e3314);
        // This is integer division, so mLength must be nonzero. Example: a progress of 30000 with
        // a length of 600 gives 30000 / 6000 = 5.
        int percent = info.mCourseProgress / ( info.mLength * 10);
        // Any started part shows at least 5 so that a small amount of progress stays visible.
        // Example: a progress of 1000 with a length of 600 gives 0, which is raised to 5.
        if (percent < 5 && info.mCourseProgress > 0) {
            percent = 5;
        }
        holder.mCourseBtn.setPercent(percent);
        // A new listener is attached on every bind so that it captures this row's info.
        holder.mCourseBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                VopenDetailFragment fragment = (VopenDetailFragment) mContext.getFragmentManager().findFragmentByTag(
                        "vopen_detail_fragment_tag");
                // If no fragment has this tag, the click does nothing.
                if (fragment != null) {
                    // The fragment's own detail object is changed in place and then put into the
                    // intent.
                    DetailCourseJsonInfo detailInfo = fragment.mDetailInfo;
                    detailInfo.mCurrentCourseNum = info.mPnumber;
                    PlayRecordInfo playInfo = PlayRecordTask.getVideoPlayRecordByCourseIdAndVid(mContext.getContentResolver(), mCourseId , info.mPnumber);
                    Logger.e("playInfo:" + (playInfo == null ? " playinfo is null "
                            : playInfo.mAllLength + "   " + playInfo.mPlayPosition + " "
                                    + playInfo.mVideoIndex + " " + playInfo.mVideoCounts));
                    if (playInfo != null) {
                        // A record played to or past its length times 1000 counts as finished: it
                        // is deleted and playback starts at 0. Example: a length of 600 with a
                        // position of 600000 restarts, while a position of 599000 resumes there.
                        if (playInfo.mAllLength * 1000 <= playInfo.mPlayPosition) {
                            PlayRecordTask.deleteVideoRecord(mContext.getContentResolver(), mCourseId, playInfo.mVideoIndex);
                            detailInfo.mCurrentPosition = 0;
                        } else {
                            detailInfo.mCurrentPosition = playInfo.mPlayPosition;
                        }
                    } else {
                        // Without a play record, the part number is passed as a string to a
                        // separate position lookup.
                        detailInfo.mCurrentPosition = PlayRecordTask.getVideoPlayPositioin(mContext.getContentResolver(),
                                mCourseId , String.valueOf(info.mPnumber));
                    }
                    Intent intent = new Intent(mContext, VopenPlayActivity.class);
                    intent.putExtra("vopen_video_detail", detailInfo);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CourseButton mCourseBtn;
    }
    
    /**
     * Replaces the list only, so the caller must call notifyDataSetChanged for the list to
     * refresh.
     */
    public void setData(List<CourseListInfo> data) {
        this.mData = data;
    }

}
