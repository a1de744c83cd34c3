/*
 * Countdown for a timed ad: each tick shows the whole seconds left in the view's countdown label,
 * and finishing clears the view's timer reference and skips the ad.
 */
package com.netease.vopen.tablet.view;

import android.os.CountDownTimer;

class AdCountDownTimer extends CountDownTimer {
    final MyVideoView videoView;

    AdCountDownTimer(MyVideoView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        videoView = view;
    }

    @Override
    public void onFinish() {
        videoView.countDownTimer = null;
        videoView.skipAd();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows as 4.
        videoView.countDownText.setText(String.valueOf(millisUntilFinished / 1000));
    }
}
