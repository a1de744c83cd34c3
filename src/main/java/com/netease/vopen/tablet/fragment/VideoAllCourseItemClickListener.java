/*
 * Switches playback when an episode is tapped in the all-course grid. It reads the activity's
 * current course and the play fragment's video view, then builds a PlayRecord of what is playing
 * now. If the tapped position differs from the playing one, it marks that position as playing,
 * looks up the saved position for the new episode and hands the new episode, together with the old
 * record, to the fragment's updateSelection.
 */
package com.netease.vopen.tablet.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.adapter.AllCourseAdapter;
import com.netease.vopen.tablet.view.MyVideoView;

import common.log.Logger;
import vopen.db.DownloadDao;
import vopen.db.PlayRecord;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

class VideoAllCourseItemClickListener implements AdapterView.OnItemClickListener {

    final VideoAllCourseFragment fragment;
    final AllCourseAdapter adapter;
    final CourseInfo info;

    VideoAllCourseItemClickListener(VideoAllCourseFragment fragment, AllCourseAdapter adapter, CourseInfo info) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        Logger.info("VideoAllCourseFragment", "mGridView onItemClick");
        VideoPlayFragment vpf = (VideoPlayFragment) (fragment.getFragmentManager()
                .findFragmentById(R.id.fragment_video_play));

        CourseInfo courseInfo = ((VopenPlayActivity) fragment.self.getActivity())
                .getCourseInfo();
        // Without a current course from the activity, the tap does nothing.
        if (courseInfo != null) {
            MyVideoView videoView = vpf.getVideoView();
            PlayRecord record = new PlayRecord();
            // playIndex counts from 1, so playIndex 3 reads videoList entry 2 for both the image
            // and the duration.
            record.videoImagePath = courseInfo.videoList.get(courseInfo.playIndex - 1).imageUrl;
            record.title = courseInfo.title;
            // The position is read before the switch, so the record describes the episode being
            // left.
            record.position = videoView.getCurrentPosition();
            record.plid = courseInfo.plid;
            record.imagePath = courseInfo.imageUrl;
            record.videoIndex = courseInfo.playIndex;
            record.videoCount = courseInfo.videoList.size();
            record.videoDuration = courseInfo.videoList.get(courseInfo.playIndex - 1).duration;
            record.courseType = courseInfo.type;
            // Tapping the episode that is already playing changes nothing beyond the record built
            // above.
            if (adapter.getPlayingPosition() != pos) {
                adapter.setPlayingPosition(pos);
                VideoInfo item = (VideoInfo) parent.getAdapter().getItem(pos);
                // The shared CourseInfo takes the tapped episode's own number, not its grid
                // position.
                info.playIndex = item.number;
                String pid = info.plid;
                // The saved position for the new episode is looked up by plid and episode number.
                courseInfo.playPosition = DownloadDao.queryPlayPosition(fragment.getActivity(),
                        courseInfo.plid, item.number);
                fragment.updateSelection(item.url, pid, item.number,
                        item.subtitle, item.language, item.title, record);
            }
        }
    }
}
