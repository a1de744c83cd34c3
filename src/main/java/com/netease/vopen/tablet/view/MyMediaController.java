/*
 * Video playback controls shown in a PopupWindow laid exactly over an anchor view. A small bar and
 * a full-screen bar come from one inflated layout, and setFullScreen switches between them. Each
 * constructor calls initPopup, which inflates the layout, binds the widgets and attaches listener
 * objects that are each constructed with this controller. show(int) works only after
 * setAnchorView: it sizes the popup to the anchor, then sends MSG_SHOW_PROGRESS to the handler and
 * schedules a delayed MSG_FADE_OUT. Package-private fields such as mediaPlayer, userSeeking and
 * controllerShowing are reachable from those same-package helper classes.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.vopen.config.ChannelConfig;
import com.netease.vopen.tablet.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * 播放界面的控制层
 */
public class MyMediaController extends MediaController {

    /**
     * These are the message codes for handler. MSG_FADE_OUT is the one that show(int) schedules
     * with a delay.
     */
    static final int MSG_FADE_OUT = 1;
    static final int MSG_SHOW_PROGRESS = 2;
    static final int MSG_FAST_FORWARD = 3;
    static final int MSG_REWIND = 4;
    static final int MSG_STOP_FAST_FORWARD = 5;
    static final int MSG_STOP_REWIND = 6;
    /**
     * Fade-out delay in milliseconds, used by showDefault and by the key, touch and seek actions.
     */
    public static final int DEFAULT_TIMEOUT_MS = 5000;
    ImageButton rewindButtonFull;
    ImageButton fastForwardButtonFull;
    ToggleCallback visibilityListener;
    MediaPlayerControl mediaPlayer;
    TextView currentTimeText;
    ImageButton voiceButton;
    /**
     * fromXml is set only by the AttributeSet constructor. It stops setPrevNextListeners from
     * making the prev and next buttons visible.
     */
    private boolean useFastForward, fromXml;
    private TextView totalTimeText;
    private ImageButton playPauseButton;
    private ImageButton fullscreenButton;
    private LinearLayout smallController;
    private TextView titleText;
    private TextView subSelectionButton;
    private TextView courseSelectionButton;
    private ProgressBar smallProgress;
    private LinearLayout fullController;
    TextView currentTimeTextFull;
    private TextView totalTimeTextFull;
    private ImageButton playPauseButtonFull;
    private ImageButton fullscreenButtonFull;
    private ProgressBar fullProgress;
    /**
     * formatBuilder and formatter are created in bindViews, and the formatter writes into that
     * builder. formatTime therefore works only after binding.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    private boolean prevNextListenersSet;
    private ImageButton prevButton, nextButton;
    ViewCallback viewClickCallback;
    private OnClickListener prevListener, nextListener;
    int savedVolume;
    SeekBar voiceSeekBar;
    AudioManager audioManager;
    private int maxVolume;
    private boolean unusedFlag = false;
    boolean pendingShow = false;
    /**
     * While this is true, updateProgress returns early and leaves the bars and labels alone.
     */
    boolean userSeeking;
    private SeekBar.OnSeekBarChangeListener voiceSeekListener = new VolumeSeekBarListener(this);
    private OnClickListener voiceClickListener = new VolumeMuteClickListener(this);
    Handler handler = new ControllerMessageHandler(this);
    private OnClickListener playPauseListener = new ControllerPlayPauseClickListener(this);
    private SeekBar.OnSeekBarChangeListener progressSeekListener = new ProgressSeekBarListener(this);
    private View.OnKeyListener fastForwardKeyListener = new ControllerKeyListener(this);
    private View.OnTouchListener fastForwardTouchListener = new ControllerTouchListener(this);
    private View.OnLongClickListener fastForwardLongClickListener = new ControllerLongClickListener(this);
    private OnClickListener fastForwardClickListener = new ControllerClickListener(this);
    private OnClickListener fullscreenListener = new ControllerToggleClickListener(this);
    private View unusedView;
    private View inflatedView;

    private Context context;
    /**
     * Decides which bar's play button gets focus and which icon the fullscreen buttons show.
     */
    boolean fullScreen = false;
    /**
     * Created once in initPopup and reused by every show and hide.
     */
    private PopupWindow popupWindow;
    private View anchorView;
    /**
     * True from the moment the popup opens in show(int) until hide dismisses it. It guards against
     * opening the popup twice or dismissing it when it is not shown.
     */
    boolean controllerShowing;

    /**
     * initPopup runs inside the constructor, so the layout is inflated and bound before any setter
     * can be called.
     */
    public MyMediaController(Context context, boolean useFastForward) {
        super(context);
        this.context = context;
        this.useFastForward = useFastForward;
        initPopup();
    }

    public MyMediaController(Context context) {
        this(context, true);
    }

    /**
     * inflatedView is set to this, then replaced inside initPopup by the popup's own layout, so
     * onFinishInflate later binds that layout again.
     */
    public MyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflatedView = this;
        this.context = context;
        this.useFastForward = true;
        this.fromXml = true;
        initPopup();
    }

    /**
     * Integer division drops partial seconds. For example, 3,725,000 ms is 3725 s, which gives
     * hours 1, minutes 2, seconds 5 and the text "1:02:05". 125,000 ms gives "02:05".
     */
    String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        // The builder is shared across calls, so it is cleared first; otherwise each result would
        // be appended to the previous one.
        formatBuilder.setLength(0);

        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return formatter
                    .format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Finds the widgets in the inflated layout and attaches listeners. Widgets behind a null check
     * are treated as optional, and the rest are used directly.
     */
    private void bindViews(View controller) {

        controller.findViewById(R.id.mc_blank).setOnClickListener(
                new ControllerHideClickListener(this));

        smallController = (LinearLayout) controller
                .findViewById(R.id.mc_small_controller);
        fullController = (LinearLayout) controller
                .findViewById(R.id.mc_full_controller);

        subSelectionButton = (TextView) controller
                .findViewById(R.id.sub_slection_btn);
        subSelectionButton.setOnClickListener(new ControllerSubtitleClickListener(
                this));

        courseSelectionButton = (TextView) controller
                .findViewById(R.id.course_selection_btn);
        courseSelectionButton
                .setOnClickListener(new ControllerCourseClickListener(this));

        titleText = (TextView) controller
                .findViewById(R.id.playing_video_title);

        playPauseButton = (ImageButton) controller
                .findViewById(R.id.mc_play_pause_btn);
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseListener);
        }

        playPauseButtonFull = (ImageButton) controller
                .findViewById(R.id.mc_play_pause_btn_full);
        if (playPauseButtonFull != null) {
            playPauseButtonFull.setOnClickListener(playPauseListener);
        }

        // The rewind and fast-forward buttons share the same key and touch listener objects.
        rewindButtonFull = (ImageButton) controller
                .findViewById(R.id.mc_play_rewind_btn_full);
        if (rewindButtonFull != null) {
            rewindButtonFull.setOnKeyListener(fastForwardKeyListener);
            rewindButtonFull.setOnTouchListener(fastForwardTouchListener);
        }

        fastForwardButtonFull = (ImageButton) controller
                .findViewById(R.id.mc_play_fastforward_btn_full);
        if (fastForwardButtonFull != null) {
            fastForwardButtonFull.setOnKeyListener(fastForwardKeyListener);
            fastForwardButtonFull.setOnTouchListener(fastForwardTouchListener);
        }

        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        // The volume bar's range matches the STREAM_MUSIC index range, so seek progress maps one
        // to one onto a volume index.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        voiceSeekBar = (SeekBar) controller
                .findViewById(R.id.mc_voice_seekbar);
        if (voiceSeekBar != null) {
            voiceSeekBar.setMax(maxVolume);
            voiceSeekBar.setOnSeekBarChangeListener(voiceSeekListener);
        }
        voiceButton = (ImageButton) controller.findViewById(R.id.mc_voice_btn);
        if (voiceButton != null) {
            voiceButton.setOnClickListener(voiceClickListener);
        }
        // Runs after the seek bar has been found, so the bar starts at the current stream volume.
        updateVolume();

        if(ChannelConfig.isLimitedMode()){
            voiceSeekBar.setVisibility(View.GONE);
            voiceButton.setVisibility(View.GONE);
        }

        smallProgress = (ProgressBar) controller
                .findViewById(R.id.mc_play_progress);
        if (smallProgress != null) {
            if (smallProgress instanceof SeekBar) {
                ((SeekBar) smallProgress).setOnSeekBarChangeListener(
                        progressSeekListener);
            }
            // Both progress bars use a 0 to 1000 scale, which updateProgress fills per mille.
            smallProgress.setMax(1000);
        }

        fullProgress = (ProgressBar) controller
                .findViewById(R.id.mc_play_progress_full);
        if (fullProgress != null) {
            if (fullProgress instanceof SeekBar) {
                ((SeekBar) fullProgress).setOnSeekBarChangeListener(
                        progressSeekListener);
            }
            fullProgress.setMax(1000);
        }

        totalTimeText = (TextView) controller
                .findViewById(R.id.mc_time_all_text);
        currentTimeText = (TextView) controller
                .findViewById(R.id.mc_time_now_text);

        totalTimeTextFull = (TextView) controller
                .findViewById(R.id.mc_time_all_text_full);
        currentTimeTextFull = (TextView) controller
                .findViewById(R.id.mc_time_now_text_full);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        fullscreenButton = (ImageButton) controller
                .findViewById(R.id.mc_fullscreen_btn);
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(fullscreenListener);
        }

        fullscreenButtonFull = (ImageButton) controller
                .findViewById(R.id.mc_fullscreen_btn_full);
        if (fullscreenButtonFull != null) {
            fullscreenButtonFull.setOnClickListener(fullscreenListener);
        }

        // The icon reflects the current mode: in full screen it shows the non-full-screen icon,
        // otherwise the full-screen icon.
        if (fullScreen) {
            fullscreenButton
                    .setImageResource(R.drawable.media_non_full_screen_button_selector);
            fullscreenButtonFull
                    .setImageResource(R.drawable.media_non_full_screen_button_selector);
        } else {
            fullscreenButton.setImageResource(
                    R.drawable.media_full_screen_button_selector);
            fullscreenButtonFull
                    .setImageResource(R.drawable.media_full_screen_button_selector);
        }
    }

    /**
     * Forwards any clicked view to the callback's onFullScreenClick, and does nothing if no
     * callback is set.
     */
    void notifyViewClick(View view) {
        if (viewClickCallback != null) {
            viewClickCallback.onFullScreenClick(view);
        }
    }

    /**
     * The popup starts at fill-parent size, and show(int) resizes it to the anchor before each
     * showing. Making it focusable lets the popup receive key events.
     */
    private void initPopup() {
        View contentView = makeControllerView();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.trans_drawable));
        popupWindow.setOnDismissListener(new ControllerDismissListener(this));
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    /**
     * For example, an anchor at screen position (0, 120) measuring 1280 by 720 gives a popup at x
     * 0, y 120 with width 1280 and height 720. anchorView must not be null.
     */
    private WindowManager.LayoutParams computeLayoutParams() {
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = anchorView.getWidth();
        lp.height = anchorView.getHeight();
        lp.y = anchorLocation[1];
        lp.x = anchorLocation[0];

        return lp;
    }

    /**
     * Sets the volume bar to the stream's current index. It is used at bind time and after each
     * volume key.
     */
    private void updateVolume() {
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        voiceSeekBar.setProgress(curVolume);
    }

    /**
     * The layout is inflated without a parent. The returned ControllerKeyFrameLayout wrapper
     * becomes the popup's content.
     */
    protected View makeControllerView() {
        inflatedView = ((LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.media_controller, null);

        bindViews(inflatedView);

        ControllerKeyFrameLayout frameLayout = new ControllerKeyFrameLayout(this, context);
        frameLayout.addView(inflatedView);

        return frameLayout;
    }

    private void onControlsChanged() {
    }

    /**
     * Refreshes both bars and all four time labels from the player, and returns the position in
     * milliseconds. It returns 0 without a player or while the user drags, so a drag in progress
     * is not overwritten.
     */
    final int updateProgress() {
        if (mediaPlayer == null || userSeeking) {
            return 0;
        }

        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();

        if (smallProgress != null) {
            // For example, position 90,000 of duration 3,600,000 gives 1000 * 90000 / 3600000 =
            // 25, a fortieth of the bar. A duration of 0 or less leaves the primary progress
            // unchanged.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                smallProgress.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // The buffer percentage (0 to 100) times 10 fits the 0 to 1000 scale, so 45 percent
            // becomes 450.
            smallProgress.setSecondaryProgress(percent * 10);
        }

        if (fullProgress != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                fullProgress.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            fullProgress.setSecondaryProgress(percent * 10);
        }

        if (totalTimeText != null) {
            totalTimeText.setText(formatTime(duration));
        }
        if (totalTimeTextFull != null) {
            totalTimeTextFull.setText(formatTime(duration));
        }
        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(position));
        }
        if (currentTimeTextFull != null) {
            currentTimeTextFull.setText(formatTime(position));
        }

        return position;
    }

    /**
     * Does nothing until both play/pause buttons are bound. With no player set, it shows the play
     * icons.
     */
    final void updatePlayPauseImage() {
        if (inflatedView == null || playPauseButton == null || playPauseButtonFull == null) {
            return;
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.media_controller_pause_sml_selector);
            playPauseButtonFull.setImageResource(R.drawable.media_controller_pause_big_selector);
        } else {
            playPauseButton.setImageResource(R.drawable.media_controller_play_sml_selector);
            playPauseButtonFull.setImageResource(R.drawable.media_controller_play_big_selector);
        }
    }

    /**
     * Requires mediaPlayer to have been set by setMediaPlayer.
     */
    final void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseImage();
    }

    private void updatePrevNextButtons() {
        if (prevButton != null) {
            prevButton.setOnClickListener(prevListener);
            prevButton.setEnabled(prevListener != null);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
            nextButton.setEnabled(nextListener != null);
        }
    }

    /**
     * Uses the measured height of whichever bar is visible. Before the first layout that height is
     * 0, so it falls back to 111 dp for the full bar or 42 dp for the small one. At density 2.0
     * that is 222 or 84 px, and the cast truncates.
     */
    public int getControllerHeight() {
        float density = getResources().getDisplayMetrics().density;
        int height;
        if (fullController.getVisibility() == View.VISIBLE) {
            height = fullController.getMeasuredHeight();
            if (height == 0) {
                height = (int) (111 * density);
            }
        } else {
            height = smallController.getMeasuredHeight();
            if (height == 0) {
                height = (int) (42 * density);
            }
        }

        return height;
    }

    /**
     * Acts only on ACTION_DOWN, which includes key repeats. Any key other than VOLUME_DOWN raises
     * the volume, so callers pass only volume keys. Flags of 0 show no system volume panel.
     */
    public void adjustVolume(KeyEvent event, AudioManager audioManager) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, 0);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, 0);
        }

        updateVolume();
    }

    /**
     * The play/pause image is refreshed even when there is no player.
     */
    public void pauseIfPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        updatePlayPauseImage();
    }

    public void startIfPaused() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        updatePlayPauseImage();
    }

    public void setViewClickCallback(ViewCallback callback) {
        this.viewClickCallback = callback;
    }

    public void setVisibilityListener(ToggleCallback listener) {
        this.visibilityListener = listener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setSubSelectionVisible(boolean visible) {
        if (visible) {
            subSelectionButton.setVisibility(View.VISIBLE);
        } else {
            subSelectionButton.setVisibility(View.GONE);
        }
    }

    public void setCourseSelectionVisible(boolean visible) {
        if (visible) {
            courseSelectionButton.setVisibility(View.VISIBLE);
        } else {
            courseSelectionButton.setVisibility(View.GONE);
        }
    }

    public void showDefault() {
        show(DEFAULT_TIMEOUT_MS);
    }

    /**
     * Switching mode hides the controller, so the next show displays the newly visible bar over
     * the anchor.
     */
    public void setFullScreen(boolean full) {
        if (full) {
            fullScreen = true;
            fullController.setVisibility(View.VISIBLE);
            smallController.setVisibility(View.GONE);
            fullscreenButton
                    .setImageResource(R.drawable.media_non_full_screen_button_selector);
            fullscreenButtonFull
                    .setImageResource(R.drawable.media_non_full_screen_button_selector);
        } else {
            fullScreen = false;
            fullController.setVisibility(View.GONE);
            smallController.setVisibility(View.VISIBLE);
            fullscreenButton.setImageResource(
                    R.drawable.media_full_screen_button_selector);
            fullscreenButtonFull
                    .setImageResource(R.drawable.media_full_screen_button_selector);
        }

        hide();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // handled starts true, so back and menu keys (both down and up) are consumed here and
        // never reach super.
        boolean handled = true;

        int keyCode = event.getKeyCode();
        // True only for the first down event of a press; repeats and key-up events are excluded.
        boolean uniqueDown = (event.getRepeatCount() == 0 && event
                .getAction() == KeyEvent.ACTION_DOWN);
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK
                && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                && keyCode != KeyEvent.KEYCODE_SPACE) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    || keyCode == KeyEvent.KEYCODE_MENU) {
                if (uniqueDown) {
                    hide();
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // Volume keys change the stream and update the bar, then are dispatched normally.
                adjustVolume(event, audioManager);
                handled = super.dispatchKeyEvent(event);
            } else {
                // Any other key, such as a D-pad key, restarts the timeout and reaches the focused
                // child.
                show(DEFAULT_TIMEOUT_MS);
                handled = super.dispatchKeyEvent(event);
            }
        } else {
            if (uniqueDown) {
                // Toggles playback, restarts the timeout and returns focus to the active bar's
                // play button.
                togglePlayPause();
                show(DEFAULT_TIMEOUT_MS);
                if (!isFullScreen()) {
                    if (playPauseButton != null) {
                        playPauseButton.requestFocus();
                    }
                } else {
                    if (playPauseButtonFull != null) {
                        playPauseButtonFull.requestFocus();
                    }
                }
            }
        }

        return handled;
    }

    /**
     * Jumps ahead 15,000 ms from the current position, then refreshes the bars and restarts the
     * timeout.
     */
    public void fastForward() {
        if (mediaPlayer != null) {
            int pos = mediaPlayer.getCurrentPosition() + 15000;
            mediaPlayer.seekTo(pos);
            updateProgress();
            show(DEFAULT_TIMEOUT_MS);
        }
    }

    /**
     * Jumps back 10,000 ms from the current position, then refreshes the bars and restarts the
     * timeout.
     */
    public void rewind() {
        if (mediaPlayer != null) {
            int pos = mediaPlayer.getCurrentPosition() - 10000;
            mediaPlayer.seekTo(pos);
            updateProgress();
            show(DEFAULT_TIMEOUT_MS);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void hide() {
        // Without an anchor the popup can never have been shown, so there is nothing to dismiss.
        if (anchorView == null) {
            return;
        }

        if (controllerShowing) {
            try {
                // Progress refreshes are stopped before the popup goes away.
                handler.removeMessages(MSG_SHOW_PROGRESS);
                popupWindow.dismiss();
            } catch (IllegalArgumentException ex) {
                // dismiss can throw if the window is already removed; the exception is logged and
                // the flag is still cleared below.
                Log.w("MediaController", "already removed");
            }
            controllerShowing = false;
        }
    }

    @Override
    public boolean isShowing() {
        return controllerShowing;
    }

    @Override
    public void onFinishInflate() {
        if (inflatedView != null) {
            bindViews(inflatedView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch restarts the fade-out timer, and returning true consumes the event.
        show(DEFAULT_TIMEOUT_MS);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(DEFAULT_TIMEOUT_MS);
        // Returning false lets trackball events keep propagating after the timer restarts.
        return false;
    }

    @Override
    public void setAnchorView(View view) {
        // Must be called before show, which uses this view for both the popup's position and size
        // and as the parent for showAtLocation.
        this.anchorView = view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }

        if (playPauseButtonFull != null) {
            playPauseButtonFull.setEnabled(enabled);
        }

        if (fastForwardButtonFull != null) {
            fastForwardButtonFull.setEnabled(enabled);
        }

        if (rewindButtonFull != null) {
            rewindButtonFull.setEnabled(enabled);
        }

        if (prevButton != null) {
            // The prev and next buttons stay disabled whenever no listener is set for them.
            prevButton.setEnabled(enabled && prevListener != null);
        }

        if (nextButton != null) {
            nextButton.setEnabled(enabled && nextListener != null);
        }

        if (smallProgress != null) {
            smallProgress.setEnabled(enabled);
        }

        if (fullProgress != null) {
            fullProgress.setEnabled(enabled);
        }

        onControlsChanged();
        super.setEnabled(enabled);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        // The play/pause icon reflects the new player's state immediately.
        this.mediaPlayer = player;
        updatePlayPauseImage();
    }


    @Override
    public void setPrevNextListeners(OnClickListener prev, OnClickListener next) {
        prevListener = prev;
        nextListener = next;
        prevNextListenersSet = true;

        // The buttons are updated only once a layout is bound, and prev/next are revealed only for
        // controllers created in code.
        if (inflatedView != null) {
            updatePrevNextButtons();

            if (prevButton != null && !fromXml) {
                prevButton.setVisibility(View.VISIBLE);
            }

            if (nextButton != null && !fromXml) {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void show() {
        // In limited mode the no-argument show does nothing, while show(int) still works.
        if (!ChannelConfig.isLimitedMode()) {
            showDefault();
        }
    }

    @Override
    public void show(int timeout) {
        // The popup opens at most once per showing; later calls only refresh the image, progress
        // and timer.
        if (!controllerShowing && anchorView != null) {
            updateProgress();

            if (!isFullScreen()) {
                if (playPauseButton != null) {
                    playPauseButton.requestFocus();
                }
            } else {
                if (playPauseButtonFull != null) {
                    playPauseButtonFull.requestFocus();
                }
            }

            onControlsChanged();
            // Size and location are recomputed on each opening, so the popup follows the anchor
            // after layout changes.
            WindowManager.LayoutParams layoutParams = computeLayoutParams();
            popupWindow.setWidth(layoutParams.width);
            popupWindow.setHeight(layoutParams.height);
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT,
                    layoutParams.x, layoutParams.y);

            if (visibilityListener != null) {
                visibilityListener.onOpen();
            }
            controllerShowing = true;
        }

        updatePlayPauseImage();
        // A progress refresh message is sent on every call, whether or not the popup was already
        // open.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);

        Message message = handler.obtainMessage(MSG_FADE_OUT);
        // A timeout of 0 schedules no fade-out and leaves any pending one in place. Otherwise the
        // old fade-out is removed so the countdown restarts: two show(5000) calls 3 s apart hide
        // the controller 5 s after the second call.
        if (timeout != 0) {
            handler.removeMessages(MSG_FADE_OUT);
            handler.sendMessageDelayed(message, timeout);
        }
    }

}
