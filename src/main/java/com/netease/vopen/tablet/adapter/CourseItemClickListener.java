/*
 * Starts playback of one course video when its button is tapped. It finds the detail fragment by
 * tag and sets playIndex and a resume position on that fragment's shared CourseInfo. It then
 * passes that same object to VopenPlayActivity. The resume position comes from the stored play
 * record, or from the download table when no record exists.
 */
package com.netease.vopen.tablet.adapter;

import android.content.Intent;
import android.view.View;

import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.fragment.VopenDetailFragment;

import vopen.db.DbApi;
import vopen.db.DownloadDao;
import vopen.db.VideoPlayRecord;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

import common.log.Logger;

class CourseItemClickListener implements View.OnClickListener {

    final CourseDetailAdapter adapter;
    final VideoInfo video;

    CourseItemClickListener(CourseDetailAdapter adapter, VideoInfo video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        VopenDetailFragment fragment = (VopenDetailFragment) adapter.activity.getSupportFragmentManager().findFragmentByTag("vopen_detail_fragment_tag");
        // Without the detail fragment there is no CourseInfo to fill, so the tap is ignored.
        if (fragment == null) {
            return;
        }
        CourseInfo vopenVideoDetail = fragment.courseInfo;
        vopenVideoDetail.playIndex = video.number;
        VideoPlayRecord playRecord = DownloadDao.queryPlayRecord(adapter.activity, adapter.courseId, video.number);
        Logger.log("CourseDetailItemAdapter", "onClick playInfo:" +
                (playRecord == null ? " playinfo is null " :
                        (playRecord.duration + "   " + playRecord.position + " " + playRecord.videoIndex + " " + playRecord.courseId)));
        // A record whose position has reached duration times 1000, for example a duration of 600
        // with a position of 600000, is deleted and playback starts at 0; otherwise playback
        // resumes at the stored position.
        if (playRecord != null) {
            // 判断播放记录是否状态异常
            if (playRecord.duration * 1000 <= (playRecord.position)) { // 异常播放记录,重新播放
                DbApi.deleteVideoRecord(adapter.activity, adapter.courseId, playRecord.videoIndex);
                vopenVideoDetail.playPosition = 0;
            } else
                vopenVideoDetail.playPosition = playRecord.position;
        } else {
            vopenVideoDetail.playPosition = DownloadDao.queryPlayPosition(adapter.activity, adapter.courseId, video.number);
        }

        Intent it = new Intent(adapter.activity, VopenPlayActivity.class);
        if (video != null) {
            it.putExtra("vopen_video_detail", vopenVideoDetail);
        }
        adapter.activity.startActivity(it);
    }
}
