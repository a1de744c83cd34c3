/*
 * Loads a video's subtitle files off the main thread and then starts playback with whatever it
 * found. The background step looks for the first subtitle on disk and downloads it if absent. Only
 * when that succeeds and there are exactly two subtitles does it fetch the second the same way.
 * Back on the main thread it sets the fragment's sub1Loaded and sub2Loaded flags, binds the
 * subtitle views to the video view, and calls playVideo and starts the video view unless the
 * activity is finishing. SubtitleViewUpdater later reads those flags to show or hide the views.
 */
package com.netease.vopen.tablet.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import common.log.Logger;

import vopen.db.DownloadStatus;
import vopen.download.SubtitleDownloader;
import vopen.response.VideoSubTitleInfo;
import vopen.util.FileUtil;

class SubtitleLoadTask extends AsyncTask
{
  /**
   * Passed to playVideo as its second argument in both result branches.
   */
  private boolean autoStart;
  final VideoPlayFragment fragment;

  public SubtitleLoadTask(VideoPlayFragment fragment, boolean autoStart)
  {
    this.fragment = fragment;
    this.autoStart = autoStart;
  }

  /**
   * Returns true only when the first subtitle is found on disk or obtained by download; the second
   * subtitle's outcome never changes the result.
   */
  protected Boolean loadSubtitles(Void[] params)
  {
    boolean loaded = false;
    if ((this.fragment.currentVideo.subtitleList != null) && (this.fragment.currentVideo.subtitleList.size() > 0))
    {
      VideoSubTitleInfo subtitle1 = (VideoSubTitleInfo)this.fragment.currentVideo.subtitleList.get(0);
      Logger.info("VideoPlayFragment", "load subtitle 1 local");
      // Index 1 selects the first subtitle; a null or empty returned path counts as not found.
      if (!TextUtils.isEmpty(FileUtil.getSubtitle(this.fragment.getActivity(), this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 1, subtitle1.url, true, false)))
      {
        Logger.info("VideoPlayFragment", "load subtitle 1 local success!");
        loaded = true;
      }
      else
      {
        Logger.info("VideoPlayFragment", "load subtitle 1 local fail, download from net");
        // Only DOWNLOAD_DONE counts as success; any other status falls back to another local
        // lookup.
        if (SubtitleDownloader.downloadSubtitle(this.fragment.getActivity(), subtitle1.url, this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 1) == DownloadStatus.DOWNLOAD_DONE)
        {
          Logger.info("VideoPlayFragment", "download subtitle 1 from net success");
          loaded = true;
        }
        else if (!TextUtils.isEmpty(FileUtil.getSubtitle(this.fragment.getActivity(), this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 1, subtitle1.url, true, true)))
        {
          loaded = true;
        }
        else
        {
          Logger.info("VideoPlayFragment", "download subtitle 1 from net fail, hasSubtitle = false");
          loaded = false;
        }
      }
      // The second subtitle is tried only when the first loaded and there are exactly two entries;
      // its download result is not checked.
      if ((loaded) && (this.fragment.currentVideo.subtitleList.size() == 2))
      {
        VideoSubTitleInfo subtitle2 = (VideoSubTitleInfo)this.fragment.currentVideo.subtitleList.get(1);
        Logger.info("VideoPlayFragment", "load subtitle 2 local");
        if (TextUtils.isEmpty(FileUtil.getSubtitle(this.fragment.getActivity(), this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 2, subtitle2.url, true, false)))
        {
          Logger.info("VideoPlayFragment", "load subtitle 2 local fail, download from net");
          SubtitleDownloader.downloadSubtitle(this.fragment.getActivity(), subtitle2.url, this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 2);
        }
        else
        {
          Logger.info("VideoPlayFragment", "load subtitle 2 local success!");
        }
      }
    }
    else
    {
      Logger.error("VideoPlayFragment", "VideoInfo do not has subtitle");
    }
    return Boolean.valueOf(loaded);
  }

  /**
   * Runs on the main thread through onPostExecute.
   */
  protected void onSubtitlesLoaded(Boolean loaded)
  {
    // A null videoView takes the failure branch, which still calls playVideo but skips the start
    // call.
    if ((loaded.booleanValue()) && (this.fragment.videoView != null))
    {
      // If the activity is finishing, flags, views and playback are all left untouched.
      if (!this.fragment.getActivity().isFinishing())
      {
        this.fragment.controller.setSubSelectionVisible(true);
        Logger.info("VideoPlayFragment", "get subtitle file success, init SubtitleView1");
        this.fragment.sub1Loaded = true;
        String path;
        // Resolves the path with the same arguments as the fallback lookup; the size check guards
        // get(0).
        if (this.fragment.currentVideo.subtitleList.size() > 0)
          path = FileUtil.getSubtitle(this.fragment.getActivity(), this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 1, ((VideoSubTitleInfo)this.fragment.currentVideo.subtitleList.get(0)).url, true, true);
        else
          path = null;
        this.fragment.subView1.setVideoView(this.fragment.videoView);
        this.fragment.subView1.loadSubtitles(path);
        // Unlike the background step, the second view is loaded whenever there is more than one
        // subtitle, using whatever file is already on disk.
        if ((this.fragment.currentVideo.subtitleList != null) && (this.fragment.currentVideo.subtitleList.size() > 1))
        {
          Logger.info("VideoPlayFragment", "try to init SubtitleView2");
          path = FileUtil.getSubtitle(this.fragment.getActivity(), this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 2, ((VideoSubTitleInfo)this.fragment.currentVideo.subtitleList.get(1)).url, true, true);
          // An empty path hides the second view.
          if (!TextUtils.isEmpty(path))
          {
            Logger.info("VideoPlayFragment", "init SubtitleView2 success");
            this.fragment.subView2.loadSubtitles(path);
            this.fragment.subView2.setVideoView(this.fragment.videoView);
            this.fragment.sub2Loaded = true;
          }
          else
          {
            Logger.error("VideoPlayFragment", "no subtitle2 file find,init SubtitleView2 fail");
            this.fragment.subView2.setVisibility(View.GONE);
          }
        }
        else
        {
          this.fragment.subView2.setVisibility(View.GONE);
        }
        // playVideo runs after both views are bound, followed by an explicit start of the video
        // view.
        this.fragment.playVideo(false, this.autoStart);
        this.fragment.videoView.start();
      }
    }
    else
    {
      // Both flags are cleared, so SubtitleViewUpdater hides both views; playback still begins.
      Logger.error("VideoPlayFragment", "get subtitle file fail");
      this.fragment.sub1Loaded = false;
      this.fragment.sub2Loaded = false;
      this.fragment.playVideo(false, this.autoStart);
      if (this.fragment.videoView != null)
        this.fragment.videoView.start();
    }
  }

  /**
   * The params array is not read; loadSubtitles receives null.
   */
  protected Object doInBackground(Object[] params)
  {
    return loadSubtitles(null);
  }

  protected void onPostExecute(Object result)
  {
    // The result is always the Boolean returned by loadSubtitles.
    onSubtitlesLoaded((Boolean)result);
  }
}
