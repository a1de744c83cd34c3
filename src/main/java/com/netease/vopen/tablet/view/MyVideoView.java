/*
 * Plays a course video on a SurfaceView and can show one countdown ad in front of it, with a
 * translucent top-right overlay for countdown and skip text. courseState and adState track the two
 * MediaPlayers. targetState records whether the caller last asked to play or pause, so a start
 * asked for too early can be carried out later. openVideo needs both a video URI and a surface,
 * and skipAd moves the surface from the ad to the course player. The MediaPlayerControl methods
 * answer for the course player only, and onMeasure fits the surface to the video's aspect ratio.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import common.log.Logger;

import java.io.IOException;

/**
 * 视频播放控件，支持片头广告：广告播放时课程视频在后台缓冲，广告结束或跳过后播放课程。
 * 状态值同 android VideoView: -1 错误, 0 空闲, 1 准备中, 2 已准备, 3 播放, 4 暂停, 5 完成
 */
public class MyVideoView extends FrameLayout implements MediaController.MediaPlayerControl,
        MediaPlayer.OnErrorListener, Runnable {

    /** 倒计时广告 */
    static final int AD_TYPE_COUNTDOWN = 3;

    String tag = "MyVideoView";

    SurfaceView surfaceView;
    /**
     * openVideo does nothing while this is null, and both players draw on it.
     */
    SurfaceHolder surfaceHolder;
    int surfaceWidth;
    int surfaceHeight;
    int videoWidth;
    int videoHeight;

    MediaPlayer coursePlayer;
    MediaPlayer adPlayer;
    int courseState = 0;
    int adState = 0;
    /**
     * What the caller last asked for: 3 after start, 4 after pause, 0 after releasePlayer. It
     * survives release(false), so reopening keeps a pending start.
     */
    int targetState = 0;
    int adType;
    /**
     * Milliseconds of ad left to count down. pause sets it to duration minus position, so the
     * countdown resumes from there.
     */
    int adDuration;
    /**
     * Seek requested before the course player was playable, or 0 when none.
     */
    int seekWhenPrepared;
    int bufferPercentage;
    boolean canPause;
    boolean canSeekBack;
    boolean canSeekForward;

    MyMediaController mediaController;
    MediaPlayer.OnPreparedListener onPreparedListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnCompletionListener onCompletionListener;
    View.OnClickListener playButtonListener;
    ActionCallback controllerTimeoutListener;
    PreparedCallback videoPreparedListener;

    View countDownLayout;
    TextView countDownText;
    TextView skipAdText;
    CountDownTimer countDownTimer;

    private Uri videoUri;
    private Uri adUri;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout layout = new LinearLayout(context);
        // Countdown overlay: half-transparent black behind the texts, hidden at start; clicks on
        // it go to AdSkipClickListener.
        layout.setBackgroundColor(0x80000000);
        layout.setPadding(10, 5, 10, 5);
        countDownText = new TextView(context);
        countDownText.setTextColor(Color.WHITE);
        layout.addView(countDownText);
        skipAdText = new TextView(context);
        skipAdText.setTextColor(Color.WHITE);
        skipAdText.setPadding(10, 0, 0, 0);
        // Hidden until setSkipAdText supplies a text.
        skipAdText.setVisibility(View.GONE);
        layout.addView(skipAdText);
        layout.setOnClickListener(new AdSkipClickListener(this));
        layout.setVisibility(View.GONE);
        countDownLayout = layout;
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        // Fits the video without distortion by comparing cross products instead of dividing.
        // Example: a 1280x720 video in 1000x800 gives 1280*800 > 1000*720, so width 1000 and
        // height 1000*720/1280 = 562. A 720x1280 video there gets height 800 and width
        // 800*720/1280 = 450. Integer division truncates.
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // 保持视频宽高比
            if (videoWidth * height > width * videoHeight) {
                lp.width = width;
                lp.height = width * videoHeight / videoWidth;
            } else {
                lp.width = height * videoWidth / videoHeight;
                lp.height = height;
            }
        } else {
            // Until the video size is known, the surface fills the view.
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVideoUri(Uri uri) {
        videoUri = uri;
        // A new video starts from the beginning; an ad set by setAdUri before this call plays
        // first.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setAdUri(Uri uri) {
        adUri = uri;
        // Every ad is treated as a countdown ad.
        adType = AD_TYPE_COUNTDOWN;
    }

    public void setSkipAdText(int resId) {
        skipAdText.setText(resId);
        skipAdText.setVisibility(View.VISIBLE);
    }

    /**
     * 打开课程视频；有广告时先播放广告，课程在广告缓冲完成后开始准备
     */
    void openVideo() {
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        // false keeps targetState, so a start asked for before the reopen still applies.
        release(false);
        try {
            coursePlayer = new MediaPlayer();
            coursePlayer.setOnPreparedListener(new CoursePreparedListener(this));
            coursePlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            coursePlayer.setOnCompletionListener(new CourseCompletionListener(this));
            coursePlayer.setOnErrorListener(new CourseErrorListener(this));
            coursePlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
            bufferPercentage = 0;
            coursePlayer.setDataSource(getContext(), videoUri);
            coursePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            coursePlayer.setScreenOnWhilePlaying(true);
            courseState = 0;
            // With an ad, only the ad player gets the surface and prepares here, and the course
            // player stays in state 0. Without one, the course player takes the surface and
            // prepares at once.
            if (adUri != null) {
                adPlayer = new MediaPlayer();
                adPlayer.setOnPreparedListener(new AdPreparedListener(this));
                adPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
                adPlayer.setOnBufferingUpdateListener(new CoursePreloadListener(this));
                adPlayer.setOnCompletionListener(new AdCompletionListener(this));
                adPlayer.setOnErrorListener(this);
                adPlayer.setDataSource(getContext(), adUri);
                adPlayer.setDisplay(surfaceHolder);
                adPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                adPlayer.setScreenOnWhilePlaying(true);
                adPlayer.prepareAsync();
                adState = 1;
            } else {
                coursePlayer.setDisplay(surfaceHolder);
                coursePlayer.prepareAsync();
                courseState = 1;
            }
            attachMediaController();
        } catch (IOException ex) {
            // Open failures are reported through the course error listener as MEDIA_ERROR_UNKNOWN;
            // an ad that fails to open takes the same path.
            Logger.log(tag, "Unable to open content: " + videoUri);
            new CourseErrorListener(this).onError(coursePlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Logger.log(tag, "Unable to open content: " + videoUri);
            new CourseErrorListener(this).onError(coursePlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void release(boolean clearTargetState) {
        releaseAd();
        if (coursePlayer != null) {
            coursePlayer.reset();
            coursePlayer.release();
            coursePlayer = null;
            courseState = 0;
            // targetState is cleared only when a course player existed.
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }

    private void releaseAd() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Hides the overlay and sets adState to 0 even without an ad player, so repeated calls
        // just repeat the same reset.
        countDownLayout.setVisibility(View.GONE);
        if (adPlayer != null) {
            adPlayer.reset();
            adPlayer.release();
            adPlayer = null;
        }
        adState = 0;
    }

    void startAd() {
        adPlayer.start();
        adState = 3;
    }

    void startCountDown() {
        // Counts down the remaining adDuration in one-second ticks; the new timer replaces the
        // previous reference.
        countDownTimer = new AdCountDownTimer(this, adDuration, 1000);
        countDownTimer.start();
    }

    /**
     * 结束广告，转到课程视频
     */
    void skipAd() {
        Logger.log(tag, "skip ad");
        // Clearing adUri keeps a later openVideo from playing the ad again.
        adUri = null;
        releaseAd();
        if (coursePlayer == null) {
            return;
        }
        coursePlayer.setDisplay(surfaceHolder);
        // A course player in state 0 starts preparing now. One already prepared starts only if the
        // caller last asked to play, and state 1 needs nothing here.
        if (courseState == 0) {
            coursePlayer.prepareAsync();
            courseState = 1;
        } else if (courseState == 2 && targetState == 3) {
            start();
        }
    }

    public void clearAd() {
        // Skips only when an ad player exists; adUri is cleared in both cases, so the next
        // openVideo plays no ad.
        if (adPlayer != null) {
            skipAd();
        }
        adUri = null;
    }

    /**
     * 广告出错时直接播放课程
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log(tag, "ad error: " + what + "," + extra);
        skipAd();
        // Returning true marks the error handled, so MediaPlayer does not also call the ad's
        // completion listener.
        return true;
    }

    public void releasePlayer() {
        release(true);
    }

    public void reset() {
        // Clears only the stored fields; the players are released separately by releasePlayer.
        videoUri = null;
        adUri = null;
        videoWidth = 0;
        videoHeight = 0;
        seekWhenPrepared = 0;
        bufferPercentage = 0;
    }

    public void setController(MyMediaController controller) {
        // The previous controller is hidden before it is replaced.
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (coursePlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(this);
            // The controller is enabled only once the course player is prepared or further along.
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setPlayButtonListener(View.OnClickListener l) {
        playButtonListener = l;
    }

    public void setControllerTimeoutListener(ActionCallback l) {
        controllerTimeoutListener = l;
    }

    public void setVideoPreparedListener(PreparedCallback l) {
        videoPreparedListener = l;
    }

    /**
     * 全屏切换后按新的大小重新布局视频
     */
    public void setFullScreen(boolean fullScreen) {
        if (mediaController != null) {
            mediaController.hide();
        }
        requestLayout();
    }

    private boolean isInPlaybackState() {
        // Playable means prepared, playing, paused or completed; error, idle and preparing are
        // excluded.
        return coursePlayer != null && courseState != -1 && courseState != 0 && courseState != 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches toggle the controller only when there is no ad player and the course is
        // playable. Every touch is consumed, since true is returned.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && adPlayer == null && isInPlaybackState()
                && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show(MyMediaController.DEFAULT_TIMEOUT_MS);
                // Removing first leaves a single pending timeout, counted from the latest tap.
                removeCallbacks(this);
                postDelayed(this, MyMediaController.DEFAULT_TIMEOUT_MS);
            }
        }
        return true;
    }

    /**
     * 控制栏显示超时
     */
    @Override
    public void run() {
        // Runs when the timeout posted in onTouchEvent elapses.
        if (controllerTimeoutListener != null) {
            controllerTimeoutListener.onAction();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Center and Enter skip an ad if one exists and otherwise act as the play button; the
            // key is consumed either way.
            if (adPlayer != null) {
                skipAd();
            } else if (playButtonListener != null) {
                playButtonListener.onClick(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void start() {
        // While an ad player exists the course is not started. A paused ad (4) first gets a new
        // countdown for its remaining time, then a prepared (2) or paused ad plays.
        if (adPlayer != null) {
            if (adState == 4) {
                startCountDown();
            }
            if (adState == 2 || adState == 4) {
                startAd();
            }
        } else if (isInPlaybackState()) {
            coursePlayer.start();
            courseState = 3;
        }
        // Set even when nothing could start yet, so skipAd can later start a course that is
        // already prepared.
        targetState = 3;
    }

    @Override
    public void pause() {
        if (adPlayer != null && adState == 3) {
            adPlayer.pause();
            adState = 4;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Remaining ad time for the next countdown: a 15000 ms ad paused at 6000 ms leaves
            // 9000 ms, nine one-second ticks.
            adDuration = adPlayer.getDuration() - adPlayer.getCurrentPosition();
        } else if (isInPlaybackState() && coursePlayer.isPlaying()) {
            coursePlayer.pause();
            courseState = 4;
        }
        targetState = 4;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return coursePlayer.getDuration();
        }
        // -1 stands for an unknown duration while the course is not playable.
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return coursePlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            coursePlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Kept until the course becomes playable; a later seek in a playable state clears it.
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && coursePlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // 0 without a course player; otherwise the last stored percentage, which openVideo resets
        // to 0.
        return coursePlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        // canPause and the two seek flags are plain fields, false until something sets them.
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBack;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    @Override
    public int getAudioSessionId() {
        return coursePlayer != null ? coursePlayer.getAudioSessionId() : 0;
    }
}
