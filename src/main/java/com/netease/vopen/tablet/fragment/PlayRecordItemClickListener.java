/*
 * Handles taps on play record rows. In edit mode a tap toggles the row's checkbox; otherwise the
 * course is loaded from the database and the player opens at its saved episode and position.
 */
package com.netease.vopen.tablet.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;

import com.netease.util.StringUtils;
import vopen.db.DownloadDao;
import vopen.db.VideoPlayRecord;
import vopen.response.CourseInfo;

class PlayRecordItemClickListener implements AdapterView.OnItemClickListener {

    final PlayRecordFragment fragment;

    PlayRecordItemClickListener(PlayRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (fragment.adapter.isEditMode()) {
                // performClick runs the checkbox's own click handling, just as a direct tap on the
                // checkbox would.
                view.findViewById(R.id.checkbox_play_record_edit).performClick();
            } else {
                // The plid comes from the tag of the play button view, which the adapter must set
                // as a String.
                String plidStr = (String) view.findViewById(R.id.img_play_record_btn).getTag();
                CourseInfo video = DownloadDao.queryCourse(fragment.activity, plidStr);
                // If the course is not found or its plid is empty, nothing opens.
                if (video != null && !StringUtils.isEmpty(video.plid)) {
                    VideoPlayRecord rec = DownloadDao.queryPlayRecord(fragment.activity, video.plid);
                    // Without a saved record, the course keeps the playIndex and playPosition it
                    // was loaded with.
                    if (rec != null) {
                        video.playIndex = rec.videoIndex;
                        video.playPosition = rec.position;
                    }
                    Intent intent = new Intent(fragment.activity, VopenPlayActivity.class);
                    intent.putExtra("vopen_video_detail", video);
                    fragment.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast or query, is printed and the tap is dropped.
            e.printStackTrace();
        }
    }
}
