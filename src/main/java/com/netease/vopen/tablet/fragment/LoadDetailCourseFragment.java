/*
 * Loads one course's detail and hands it to a LoadDetailCallback listener. When a course id was
 * given, onCreate tells the listener a load is starting. Online, it registers an ApiClient
 * callback and requests the detail; offline, it reads the stored course from DownloadDao and
 * passes it straight to onLoadedDetail. onLoadedDetail picks the starting episode and position,
 * merges saved per-episode positions into the video list, and reports success or failure.
 * onDestroy cancels any pending request and removes the callback.
 */
package com.netease.vopen.tablet.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.netease.util.activity.BaseFragment;

import common.log.Logger;
import vopen.util.DeviceUtils;
import com.netease.util.StringUtils;

import java.util.List;

import vopen.api.ApiCallback;
import vopen.api.ApiClient;
import vopen.db.DownloadDao;
import vopen.db.VideoPlayRecord;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

public class LoadDetailCourseFragment extends BaseFragment {
  private static final String TAG = "LoadDetailCourseFragment";

  /** 获取详情时的 key */
  public static final String VIDEO_DETAIL_KEY = "vopen_video_detail";

  /** 需要传入的 key, 获取详情时的 PLID */
  public static final String PLID_KEY = VIDEO_DETAIL_KEY + "_plid";

  /** 需要传入的 key, 获取详情时的 PNUM */
  public static final String PNUM_KEY = VIDEO_DETAIL_KEY + "_pnum";

  /**
   * Every notification checks this for null, so results that arrive before setListener is called
   * are dropped.
   */
  LoadDetailCallback listener;

  /**
   * -1 means no request is in flight; any other value is the ApiClient id that onCreate and
   * onDestroy cancel.
   */
  int requestId = -1;

  private Activity activity;

  private String courseId;
  /**
   * -1 means "resume from the saved play record"; any other value forces that episode with
   * position 0 in onLoadedDetail.
   */
  private int initialIndex = -1;

  public LoadDetailCourseFragment() {}

  public LoadDetailCourseFragment(String courseId) {
    this.courseId = courseId;
  }

  public LoadDetailCourseFragment(String courseId, int pindex) {
    this.courseId = courseId;
    this.initialIndex = pindex;
  }

  ApiCallback callback = new VideoDetailCallback(this);

  private void notifyStart() {
    if (listener != null) listener.onLoadRetry();
  }

  /**
   * For each video, copies the position of the first record whose videoIndex equals video.number.
   * Videos with no match keep their position, and a null record list leaves every video unchanged.
   */
  private void mergePlayPositions(List videoList, String courseId) {
    List localPlayRecords =
        DownloadDao.getPlayRecords(activity, courseId);
    if (localPlayRecords != null) {
      for (VideoInfo video : (List<VideoInfo>) videoList) {
        for (VideoPlayRecord record : (List<VideoPlayRecord>) localPlayRecords) {
          if (record.videoIndex == video.number) {
            video.playPosition = record.position;
            break;
          }
        }
      }
    }
  }

  /**
   * Example: with initialIndex 3, playIndex becomes 3 and playPosition 0, whatever is saved. With
   * initialIndex -1 and a saved record (videoIndex 2, position 120), the course resumes at episode
   * 2, position 120. A null course reports onLoadFailed instead.
   */
  void onLoadedDetail(CourseInfo courseInfo) {
    Logger.info(TAG, "loadDetailDone");
    if (courseInfo != null) {
      if(initialIndex != -1){
        courseInfo.playIndex = initialIndex;
        courseInfo.playPosition = 0;
      }else{
        // 查询是否有播放记录
        VideoPlayRecord record =
            DownloadDao.getPlayRecord(activity, courseInfo.plid);
        if (record != null) {
          courseInfo.playIndex = record.videoIndex;
          courseInfo.playPosition = record.position;
        }
      }

      // 合并播放记录中的播放时间，如果本地有
      mergePlayPositions(courseInfo.videoList, courseInfo.plid);

      if (listener != null) listener.onDetailLoaded(courseInfo);
    } else {
      if (listener != null) listener.onLoadFailed();
      Logger.error(TAG, "onLoadedDetail course is null");
    }
  }

  public final LoadDetailCallback getListener() {
    return listener;
  }

  public void setListener(LoadDetailCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this instance, with requestId and listener, across activity recreation, so onCreate is
    // not run again then.
    setRetainInstance(true);
    if (!StringUtils.isEmpty(courseId)) {
      activity = getActivity();
      notifyStart();
      if (DeviceUtils.isNetworkConnected(activity)) {
        // The callback is added before the request is sent.
        ApiClient.getInstance().addCallback(callback);
        if (-1 != requestId) ApiClient.getInstance().cancelRequest(requestId);
        requestId = ApiClient.getInstance().requestCourseDetail(courseId);
      } else {
        // The offline path runs only when a listener is already set; otherwise nothing is loaded
        // and no failure is reported.
        if (listener != null) {
          CourseInfo course =
              DownloadDao.getCourse(activity, courseId);
          onLoadedDetail(course);
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (-1 != requestId) ApiClient.getInstance().cancelRequest(requestId);
    ApiClient.getInstance().removeCallback(callback);
    Logger.info(TAG, "LoadDetailCourseFragment onDestroy");
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }
}
