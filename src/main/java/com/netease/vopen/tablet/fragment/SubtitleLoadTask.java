package com.netease.vopen.tablet.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import common.log.Logger;

import vopen.db.DownloadStatus;
import vopen.download.SubtitleDownloader;
import vopen.response.VideoSubTitleInfo;
import vopen.util.FileUtil;

class SubtitleLoadTask extends AsyncTask
{
  private boolean autoStart;
  final VideoPlayFragment fragment;

  public SubtitleLoadTask(VideoPlayFragment paramVideoPlayFragment, boolean paramBoolean)
  {
    this.fragment = paramVideoPlayFragment;
    this.autoStart = paramBoolean;
  }

  protected Boolean loadSubtitles(Void[] paramArrayOfVoid)
  {
    boolean bool1 = false;
    if ((this.fragment.currentVideo.subtitleList != null) && (this.fragment.currentVideo.subtitleList.size() > 0))
    {
      VideoSubTitleInfo localVideoSubTitleInfo1 = (VideoSubTitleInfo)this.fragment.currentVideo.subtitleList.get(0);
      Logger.info("VideoPlayFragment", "load subtitle 1 local");
      if (!TextUtils.isEmpty(FileUtil.getSubtitle(this.fragment.getActivity(), this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 1, localVideoSubTitleInfo1.url, true, false)))
      {
        Logger.info("VideoPlayFragment", "load subtitle 1 local success!");
        bool1 = true;
      }
      else
      {
        Logger.info("VideoPlayFragment", "load subtitle 1 local fail, download from net");
        if (SubtitleDownloader.downloadSubtitle(this.fragment.getActivity(), localVideoSubTitleInfo1.url, this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 1) == DownloadStatus.DOWNLOAD_DONE)
        {
          Logger.info("VideoPlayFragment", "download subtitle 1 from net success");
          bool1 = true;
        }
        else if (!TextUtils.isEmpty(FileUtil.getSubtitle(this.fragment.getActivity(), this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 1, localVideoSubTitleInfo1.url, true, true)))
        {
          bool1 = true;
        }
        else
        {
          Logger.info("VideoPlayFragment", "download subtitle 1 from net fail, hasSubtitle = false");
          bool1 = false;
        }
      }
      if ((bool1) && (this.fragment.currentVideo.subtitleList.size() == 2))
      {
        VideoSubTitleInfo localVideoSubTitleInfo2 = (VideoSubTitleInfo)this.fragment.currentVideo.subtitleList.get(1);
        Logger.info("VideoPlayFragment", "load subtitle 2 local");
        if (TextUtils.isEmpty(FileUtil.getSubtitle(this.fragment.getActivity(), this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 2, localVideoSubTitleInfo2.url, true, false)))
        {
          Logger.info("VideoPlayFragment", "load subtitle 2 local fail, download from net");
          SubtitleDownloader.downloadSubtitle(this.fragment.getActivity(), localVideoSubTitleInfo2.url, this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 2);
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
    return Boolean.valueOf(bool1);
  }

  protected void onSubtitlesLoaded(Boolean paramBoolean)
  {
    if ((paramBoolean.booleanValue()) && (this.fragment.videoView != null))
    {
      if (!this.fragment.getActivity().isFinishing())
      {
        this.fragment.controller.setSubSelectionVisible(true);
        Logger.info("VideoPlayFragment", "get subtitle file success, init SubtitleView1");
        this.fragment.subFlag1 = true;
        String str;
        if (this.fragment.currentVideo.subtitleList.size() > 0)
          str = FileUtil.getSubtitle(this.fragment.getActivity(), this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 1, ((VideoSubTitleInfo)this.fragment.currentVideo.subtitleList.get(0)).url, true, true);
        else
          str = null;
        this.fragment.subView1.setVideoView(this.fragment.videoView);
        this.fragment.subView1.loadSubtitles(str);
        if ((this.fragment.currentVideo.subtitleList != null) && (this.fragment.currentVideo.subtitleList.size() > 1))
        {
          Logger.info("VideoPlayFragment", "try to init SubtitleView2");
          str = FileUtil.getSubtitle(this.fragment.getActivity(), this.fragment.courseInfo.plid, this.fragment.courseInfo.playIndex, 2, ((VideoSubTitleInfo)this.fragment.currentVideo.subtitleList.get(1)).url, true, true);
          if (!TextUtils.isEmpty(str))
          {
            Logger.info("VideoPlayFragment", "init SubtitleView2 success");
            this.fragment.subView2.loadSubtitles(str);
            this.fragment.subView2.setVideoView(this.fragment.videoView);
            this.fragment.subFlag2 = true;
          }
          else
          {
            Logger.error("VideoPlayFragment", "no subtitle2 file find,init SubtitleView2 fail");
            this.fragment.subView2.setVisibility(8);
          }
        }
        else
        {
          this.fragment.subView2.setVisibility(8);
        }
        this.fragment.playVideo(false, this.autoStart);
        this.fragment.videoView.start();
      }
    }
    else
    {
      Logger.error("VideoPlayFragment", "get subtitle file fail");
      this.fragment.subFlag1 = false;
      this.fragment.subFlag2 = false;
      this.fragment.playVideo(false, this.autoStart);
      if (this.fragment.videoView != null)
        this.fragment.videoView.start();
    }
  }

  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadSubtitles(null);
  }

  protected void onPostExecute(Object paramObject)
  {
    onSubtitlesLoaded((Boolean)paramObject);
  }
}
