/*
 * Handles the ad player becoming ready: it marks the ad as prepared and passes the ad player, not
 * the course player, to the view's outer prepared listener. For countdown ads it then starts
 * playback and the timer, or skips the ad when the player reports no usable duration.
 */
package com.netease.vopen.tablet.view;

import android.media.MediaPlayer;
import android.view.View;

import common.log.Logger;

class AdPreparedListener implements android.media.MediaPlayer.OnPreparedListener {
    final MyVideoView videoView;

    AdPreparedListener(MyVideoView view) {
        videoView = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.log(videoView.tag, "ad prepared!");
        videoView.adState = 2;
        if (videoView.onPreparedListener != null) {
            videoView.onPreparedListener.onPrepared(videoView.adPlayer);
        }

        // 如果是倒计时广告，需要在此启动倒计时
        if (videoView.adType == MyVideoView.AD_TYPE_COUNTDOWN) {
            videoView.adDuration = videoView.adPlayer.getDuration();
            if (videoView.adDuration <= 0) {
                // 如果视频缓冲错误，则跳播
                videoView.skipAd();
            } else {
                videoView.countDownLayout.setVisibility(View.VISIBLE);
                // A duration of 15000 ms shows 15 before the first tick arrives.
                videoView.countDownText.setText(String.valueOf(videoView.adDuration / 1000));
                videoView.startAd();
                videoView.startCountDown();
            }
        }
    }
}
