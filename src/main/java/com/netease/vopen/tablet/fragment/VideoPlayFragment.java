/*
 * Hosts the video player for a course: it loads the selected video, restores its saved position,
 * and moves on to the next video when one ends. playCourse reads the course from VopenPlayActivity
 * and calls playVideo(String, ...). That method settles which video and position to use, then
 * loads subtitles or starts playback. MediaPlayer callbacks hide the loading view, seek to the
 * saved position, show error dialogs and hand the next video back to the activity. Lifecycle
 * methods save progress and pause on pause and restart on resume, while the popups pick subtitle
 * size and course video.
 */
package com.netease.vopen.tablet.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import vopen.util.DeviceUtils;
import com.netease.util.activity.BaseFragment;
import com.netease.vopen.config.ChannelConfig;
import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.adapter.AllCourseAdapter;
import com.netease.vopen.tablet.view.HoriSelectorView;
import com.netease.vopen.tablet.view.MyMediaController;
import com.netease.vopen.tablet.view.MyVideoView;
import com.netease.vopen.tablet.view.OnGalleryItemClickListener;
import com.netease.vopen.tablet.view.SubtitleView;
import com.netease.vopen.tablet.view.ToggleCallback;
import com.netease.vopen.tablet.view.ViewCallback;

import common.log.Logger;
import com.netease.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import vopen.db.DownloadDao;
import vopen.db.PlayRecord;
import vopen.db.VideoPlayRecord;
import vopen.util.FileUtil;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;
import vopen.response.VideoSubTitleInfo;

public class VideoPlayFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, ViewCallback {
    /**
     * Set to this in onCreate so the helper listeners and dialogs can reach the host activity
     * through one reference.
     */
    VideoPlayFragment fragment;
    MyVideoView videoView;
    private View loadingView;
    private View netErrorView;
    PopupWindow coursePopup;
    PopupWindow subPopup;
    /**
     * Video now loaded. playVideo(boolean, boolean) reads its url, backupUrl and adUrl, and
     * openAdLink reads its adLink.
     */
    VideoInfo currentVideo;
    /**
     * Raw list of VideoInfo taken from courseInfo; every lookup casts its elements and uses a
     * 1-based video number minus one.
     */
    private List videoList;
    private String courseId;
    private int videoCount;
    /**
     * Holds the local file path for the current video from FileUtil.getLocalVideoPath; when it is
     * non-empty it is played in place of the network URLs.
     */
    private String videoUrl;
    private TextView sub1Title;
    private TextView sub2Title;
    ListView courseList;
    MyMediaController controller;
    LinearLayout subtitleBarSpace;
    SubtitleView subView1;
    SubtitleView subView2;

    HoriSelectorView sub1Selector;
    HoriSelectorView sub2Selector;
    ImageView sub1Divider;
    ImageView sub2Divider;
    ViewGroup sub1SelectorContainer;
    ViewGroup sub2SelectorContainer;
    ViewGroup sub1CheckboxContainer;
    ViewGroup sub2CheckboxContainer;
    CheckBox sub1Checkbox;
    CheckBox sub2Checkbox;
    /**
     * Cleared for each new video in playVideo(String, ...); when both are false the subtitle popup
     * shows both rows disabled.
     */
    boolean sub1Loaded;
    boolean sub2Loaded;

    /**
     * Course being played; its playIndex is 1-based and is used as a list index only after
     * subtracting one.
     */
    CourseInfo courseInfo;
    /**
     * Records in onPause whether the view was playing, so onResume and onActivityRestart restart
     * playback only if it was.
     */
    private boolean wasPlaying = true;
    /**
     * When set through setSharing, the next onPause neither saves progress nor pauses playback;
     * onPause then clears it, so it covers a single pause.
     */
    boolean skipPause;

    private static final String TAG = "VideoPlayFragment";

    /**
     * Four size labels whose positions 0 to 3 are the indexes passed to applySub1Style and
     * applySub2Style and saved per subtitle track.
     */
    private final String[] sizeLabels = {"小", "普通", "大", "极大",};

    /**
     * True when the course has two or more videos. It controls whether full screen shows the
     * course button and how far the subtitle popup sits from the right edge.
     */
    private boolean hasMultiple = true;

    ToggleCallback panelCallback = new PanelVisibilityListener(this);

    /**
     * Broadcast sent each time a play record is saved, just before it is written to the database.
     */
    public static final String PLAY_RECORD_ACTION = "com.netease.vopen.tablet.playrecord";

    /**
     * callback on mediaplayer completion
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Passing the full duration stores the finished video as watched to its end. playVideo
        // later treats such a record as completed.
        savePlayRecord(videoView.getDuration());

        int vcount = videoCount;
        // playIndex is 1-based, so this is the number of the next video. For example, with
        // playIndex 2 in a five-video course, videoNum is 3 and the video at list index 2 is sent.
        int videoNum = courseInfo.playIndex + 1;
        String plId = courseId;

        // After the last video, videoNum exceeds the count and nothing is sent, so playback stops
        // there. A course with a single video never advances.
        if (vcount > 1 && videoNum <= vcount) {
            courseInfo.playIndex = videoNum;
            VideoInfo video = (VideoInfo) videoList
                    .get(videoNum - 1);

            VopenPlayActivity activity = (VopenPlayActivity) getActivity();
            // Playback of the next video is not started here; the activity receives the broadcast
            // data and drives the next playVideo call.
            activity.sendPlayBroadcast(video.url, plId,
                    videoNum, video.subtitle,
                    video.language, video.title);
        }
    }

    private void savePlayRecord(int position) {
        Logger.info(TAG, "doSavePlayRecord" + courseInfo + "|p = " + position);
        // Positions of zero or less are not saved, so a video that never started leaves any
        // earlier record unchanged.
        if (courseInfo == null || position <= 0)
            return;

        PlayRecord record = new PlayRecord();
        record.imagePath = courseInfo.imageUrl;
        record.position = position;
        record.plid = courseInfo.plid;
        record.title = courseInfo.title;
        record.videoIndex = courseInfo.playIndex;
        record.videoCount = courseInfo.videoList.size();
        // playIndex must be between 1 and the list size; both lookups read the current video's
        // duration and thumbnail through playIndex - 1.
        record.videoDuration = ((VideoInfo) courseInfo.videoList.get(courseInfo.playIndex - 1)).duration;
        record.videoImagePath = ((VideoInfo) courseInfo.videoList.get(courseInfo.playIndex - 1)).imageUrl;
        record.courseType = courseInfo.type;
        saveRecord(record);
    }

    private void saveRecord(PlayRecord record) {
        // playCourse passes a null record, which skips both the broadcast and the database write.
        if (record != null) {
            getActivity().sendBroadcast(new Intent(PLAY_RECORD_ACTION));
            DownloadDao.savePlayRecord(getActivity(), record);
        }
    }

    /**
     * Keys passed to showDialog to pick which alert is shown.
     */
    private static final int DIALOG_NET_UNAVAILABLE = 1;
    private static final int DIALOG_VIDEO_ERROR = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play, container, false);

        // Views must be bound first, because initPlayer wires listeners onto videoView.
        bindViews(view);

        initPlayer();

        return view;
    }

    private void bindViews(View view) {
        videoView = (MyVideoView) view.findViewById(R.id.video_play_view);
        loadingView = view.findViewById(R.id.video_play_loading);
        loadingView.setBackgroundResource(R.color.black);
        ((ImageView) loadingView.findViewById(R.id.loading_image)).setImageResource(R.drawable.video_loading_view);
        hideLoading();

        netErrorView = view.findViewById(R.id.video_play_net_error);
        hideNetError();

        subtitleBarSpace = (LinearLayout) view.findViewById(R.id.playing_video_subtitle_bar_space);
        subView1 = (SubtitleView) view.findViewById(R.id.sub_view_1);
        subView2 = (SubtitleView) view.findViewById(R.id.sub_view_2);
        // Applies the saved size index for each subtitle track before any subtitle is shown.
        applySub1Style(ConnectivityUtil.getSubtitleSize(getActivity(), 1));
        applySub2Style(ConnectivityUtil.getSubtitleSize(getActivity(), 2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and nulls the view; getCurrentPosition, stopPlay and releaseVideo
        // check for null afterwards.
        videoView.releasePlayer();
        videoView = null;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        hideLoading();
        if (!DeviceUtils.isNetworkConnected(fragment.getActivity())) {
            showDialog(DIALOG_NET_UNAVAILABLE);
        } else {
            showDialog(DIALOG_VIDEO_ERROR);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion and the video is not advanced after a failure.
        return true;
    }

    private void showDialog(int flag) {
        switch (flag) {
            case DIALOG_NET_UNAVAILABLE:
                // The inline error view appears behind the dialog, and the dialog cannot be
                // cancelled, so the user must press confirm.
                showNetError();
                new AlertDialog.Builder(fragment.getActivity()).setPositiveButton(
                        R.string.confirm, new VideoPlayExitListener(this)).setMessage(R.string.msg_net_unavailable).setCancelable(
                        false).show();

                break;
            case DIALOG_VIDEO_ERROR:
                new AlertDialog.Builder(fragment.getActivity()).setPositiveButton(R.string.yes,
                        new VideoPlayDismissListener(this)).setMessage(R.string.msg_video_error)
                        .setCancelable(false).show();

                break;
            default:
                break;
        }
    }

    /**
     * Chooses the source for currentVideo in order: local file path, then a network check, then
     * the primary or backup URL. nextUrl puts the backup URL first, for example when retrying a
     * failed stream.
     */
    final void playVideo(boolean nextUrl, boolean needCache) {
        // A downloaded file plays even when offline, and no ad is set for it.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoUri(Uri.parse(videoUrl));
        } else if (!DeviceUtils.isNetworkConnected(fragment.getActivity())) {
            hideLoading();
            showDialog(DIALOG_NET_UNAVAILABLE);
        } else {
            // The pre-roll ad is set only when needCache is false, and only for a stream, never
            // for a local file.
            if (!needCache && !StringUtils.isEmpty(currentVideo.adUrl)) {
                videoView.setAdUri(Uri.parse(currentVideo.adUrl));
            }

            String vu = null;
            if (nextUrl) {
                if (!StringUtils.isEmpty(currentVideo.backupUrl)) {
                    vu = currentVideo.backupUrl;
                } else if (!StringUtils.isEmpty(currentVideo.url)) {
                    vu = currentVideo.url;
                }
            } else {
                if (!StringUtils.isEmpty(currentVideo.url)) {
                    vu = currentVideo.url;
                } else if (!StringUtils.isEmpty(currentVideo.backupUrl)) {
                    vu = currentVideo.backupUrl;
                }
            }

            // When both URLs are empty nothing is loaded and only an error is logged, so the
            // loading view stays visible.
            if (!StringUtils.isEmpty(vu))
                videoView.setVideoUri(Uri.parse(vu));
            else
                Logger.error(TAG, "no available video uri");
        }
    }

    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // Showing the loading view also hides the network error view, so the two never show
        // together.
        hideNetError();
    }

    @SuppressWarnings("ResourceType")
    void applySub1Style(int fontSizeIndex) {
        switch (fontSizeIndex) {
            case 0:
                subView1.setTextAppearance(R.style.sub1_small_style);
                break;

            case 1:
            default:
                subView1.setTextAppearance(R.style.sub1_normal_style);
                break;

            case 2:
                subView1.setTextAppearance(R.style.sub1_big_style);
                break;

            case 3:
                subView1.setTextAppearance(R.style.sub1_huge_style);
                break;
        }
    }

    @SuppressWarnings("ResourceType")
    void applySub2Style(int fontSizeIndex) {
        switch (fontSizeIndex) {
            case 0:
                subView2.setTextAppearance(R.style.sub2_small_style);
                break;

            case 1:
            default:
                subView2.setTextAppearance(R.style.sub2_normal_style);
                break;

            case 2:
                subView2.setTextAppearance(R.style.sub2_big_style);
                break;

            case 3:
                subView2.setTextAppearance(R.style.sub2_huge_style);
                break;
        }
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showNetError() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetError() {
        netErrorView.setVisibility(View.GONE);
    }


    private boolean isPaused = false;

    @Override
    public void onPause() {
        super.onPause();
        // Captured before anything else, because stopPlay below would make isPlaying return false.
        wasPlaying = videoView.isPlaying();
        Logger.debug(TAG, "onPause isplaying is " + wasPlaying);
        if (!skipPause) {
            saveProgress();
            stopPlay();
        }

        // Cleared whether or not it was used, so only the pause that follows setSharing is
        // skipped.
        skipPause = false; // reset
        // Both selectors exist only once the subtitle popup has been built. Until then the stored
        // sizes are left as they were.
        if (sub1Selector != null && sub2Selector != null) {
            ConnectivityUtil.saveSubtitleSize(getActivity(), 1, sub1Selector
                    .getSelectedIndex());
            ConnectivityUtil.saveSubtitleSize(getActivity(), 2, sub2Selector
                    .getSelectedIndex());
        }
    }

    /**
     * Gets the size picks from both subtitle selectors in the popup.
     */
    private OnGalleryItemClickListener actionListener = new SubtitleSizeListener(this);

    /**
     * Shared by both subtitle checkbox rows in the popup.
     */
    private View.OnClickListener toggleClickListener = new SubtitleToggleListener(this);

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug(TAG, "onPrepared");
        hideNetError();
        hideLoading();

        // Only videos longer than 15 000 ms resume from a saved position. For example, a record of
        // 42 000 ms in a 600 000 ms video seeks to 42 s, while one at or past the end starts from
        // zero.
        if (mp.getDuration() > 15000) {
            String plId = courseId;
            // The saved position is read by course id and 1-based playIndex, the same keys used
            // when progress was saved.
            int play_length = DownloadDao.getPlayPosition(getActivity(), plId, courseInfo.playIndex);
            if (play_length > 0 && play_length < videoView.getDuration()) {
                videoView.seekTo(play_length);
            }
        }
    }

    private void initPlayer() {
        // The second argument is false; setAutoPlay and handleBackKey later switch the
        // controller's full-screen state.
        controller = new MyMediaController(fragment.getActivity(), false);
        controller.setVisibilityListener(panelCallback);

        videoView.setController(controller);
        // The fragment handles controller clicks (full screen, subtitle, course) through
        // ViewCallback, and MediaPlayer's prepared, error and completion events.
        controller.setViewClickCallback(fragment);
        videoView.setPreparedListener(fragment);
        videoView.setErrorListener(fragment);
        videoView.setCompletionListener(fragment);

        videoView.setPlayButtonListener(new PlayButtonListener(this));
        videoView.setControllerTimeoutListener(new ControllerTimeoutListener(this));
        videoView.setVideoPreparedListener(new VideoPreparedListener(this));

        // In TV mode the view gets a focus border with 3 px padding and a key listener for
        // remote-control keys. setFullScreen swaps the border on and off.
        if (ChannelConfig.isTvMode()) {
            videoView.setSkipAdText(R.string.VideoView_skip_ad_tv);
            videoView.setBackgroundResource(R.drawable.focus_border_trans_bg);
            videoView.setPadding(3, 3, 3, 3);

            videoView.setOnKeyListener(new PlaybackKeyListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug(TAG, "onResume mIsPaused is " + isPaused + "mVideoView is " + videoView + "mVideoView.isPlaying() " + videoView.isPlaying());
        // Restarts only if the video was playing at pause time and no new video was just loaded.
        // playVideo sets isPaused to true so a fresh load is not started twice.
        if (wasPlaying && !isPaused && videoView != null
                && !videoView.isPlaying()) {
            videoView.start();
            subView1.showSubtitles();
            subView2.showSubtitles();
        }

        // Cleared after each resume so the guard covers only the first onResume after a load.
        isPaused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    final void openAdLink() {
        if (currentVideo != null && currentVideo.adLink != null) {
            // The first four characters of adLink are dropped and the rest is opened as a URI.
            // Links of four characters or fewer are only logged.
            if (currentVideo.adLink.length() > 4) {
                String link = currentVideo.adLink.substring(4);
                if (link.length() > 0) {
                    // A link that no activity can open, or that fails to parse, is logged and
                    // ignored instead of crashing the fragment.
                    try {
                        Uri uri = Uri.parse(link);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } catch (Exception e) {
                        Logger.debug(TAG, "illegal ad link!");
                    }
                }
            } else {
                Logger.debug(TAG, "illegal ad link!");
            }
        } else {
            Logger.info(TAG, "no ad link!");
        }
    }

    private void showSubtitleWindow() {
        // Built lazily once per video; playVideo(String, ...) sets subPopup to null so the next
        // open rebuilds it with that video's subtitle list.
        if (subPopup == null) {
            View sv = View.inflate(fragment.getActivity(),
                    R.layout.sub_selection_window, null);
            sub1SelectorContainer = (ViewGroup) sv.findViewById(R.id.sub1_selector_container);
            sub1SelectorContainer.setOnKeyListener(new PrimarySeekKeyListener(this));

            sub2SelectorContainer = (ViewGroup) sv.findViewById(R.id.sub2_selector_container);
            sub2SelectorContainer.setOnKeyListener(new SecondarySeekKeyListener(this));

            sub1Selector = (HoriSelectorView) sv.findViewById(R.id.sub1_selector);
            sub2Selector = (HoriSelectorView) sv.findViewById(R.id.sub2_selector);

            sub1Divider = (ImageView) sv.findViewById(R.id.sub1_selector_divider);
            sub2Divider = (ImageView) sv.findViewById(R.id.sub2_selector_divider);

            sub1CheckboxContainer = (ViewGroup) sv.findViewById(R.id.sub1_checkbox_container);
            sub2CheckboxContainer = (ViewGroup) sv.findViewById(R.id.sub2_checkbox_container);
            sub1CheckboxContainer.setOnClickListener(toggleClickListener);
            sub2CheckboxContainer.setOnClickListener(toggleClickListener);

            sub1Checkbox = (CheckBox) sv.findViewById(R.id.sub1_checkbox);
            sub2Checkbox = (CheckBox) sv.findViewById(R.id.sub2_checkbox);
            sub1Title = (TextView) sv.findViewById(R.id.sub1_title);
            sub2Title = (TextView) sv.findViewById(R.id.sub2_title);

            sub1Selector.addItems(sizeLabels);
            sub2Selector.addItems(sizeLabels);
            // Selectors start at the saved size index of each track, which onPause writes back.
            sub1Selector.setSelectedIndex(ConnectivityUtil
                    .getSubtitleSize(getActivity(), 1));
            sub2Selector.setSelectedIndex(ConnectivityUtil
                    .getSubtitleSize(getActivity(), 2));

            sub1Selector.setOnSelectListener(actionListener);
            sub2Selector.setOnSelectListener(actionListener);

            // Wraps the content in KeyDispatchLayout so key events in the popup reach this
            // fragment.
            KeyDispatchLayout container = new KeyDispatchLayout(this,
                    getActivity());
            container.addView(sv);

            subPopup = new PopupWindow(container,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            subPopup.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.subtitle_bg));
            // A focusable popup takes key and touch input, which the selector containers' key
            // listeners need.
            subPopup.setFocusable(true);

            // With neither track loaded, both rows are labelled as having no subtitle, and their
            // selectors and checkboxes are disabled.
            if (!sub1Loaded && !sub2Loaded) {
                sub1Title.setText("无字幕1");
                sub2Title.setText("无字幕2");

                sub1SelectorContainer.setVisibility(View.GONE);
                sub2SelectorContainer.setVisibility(View.GONE);

                sub1Checkbox.setEnabled(false);
                sub2Checkbox.setEnabled(false);

                sub1CheckboxContainer.setClickable(false);
                sub2CheckboxContainer.setClickable(false);
            } else {
                // Reads the current video through playIndex - 1; the first row is enabled only
                // when the video lists at least one subtitle.
                VideoInfo info = (VideoInfo) videoList
                        .get(courseInfo.playIndex - 1);
                if (info != null && info.subtitleList.size() > 0) {
                    sub1Title.setText(((VideoSubTitleInfo) info.subtitleList.get(0)).name);

                    sub1Checkbox.setChecked(true);
                    sub1Checkbox.setEnabled(true);
                    sub1CheckboxContainer.setClickable(true);
                    sub1SelectorContainer.setVisibility(View.VISIBLE);
                }

                String path = null;
                // The second row depends on FileUtil returning a non-empty path for the second
                // subtitle's URL. An empty path hides the whole second row and its divider.
                if (info.subtitleList != null && info.subtitleList.size() > 1) {
                    path = FileUtil.getSubtitlePath(getActivity(),
                            courseInfo.plid,
                            courseInfo.playIndex,
                            2,
                            ((VideoSubTitleInfo) info.subtitleList.get(1)).url,
                            true, true);
                }

                if (!TextUtils.isEmpty(path)) {
                    if (info.subtitleList != null && info.subtitleList.size() > 1) {
                        sub2Title.setText(((VideoSubTitleInfo) info.subtitleList.get(1)).name);
                        sub2Checkbox.setChecked(true);
                        sub2Checkbox.setEnabled(true);
                        sub2CheckboxContainer.setClickable(true);
                        sub2CheckboxContainer.setVisibility(View.VISIBLE);
                        sub2SelectorContainer.setVisibility(View.VISIBLE);
                        sub2Divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    sub2Checkbox.setEnabled(false);
                    sub2Title.setText("无字幕2");
                    sub2CheckboxContainer.setClickable(false);
                    sub2CheckboxContainer.setVisibility(View.GONE);
                    sub2SelectorContainer.setVisibility(View.GONE);
                    sub2Divider.setVisibility(View.GONE);
                }
            }
        }

        // The popup is placed against the video's parent, measured in pixels, so the parent must
        // already be laid out.
        View fullView = (View) videoView.getParent();
        int vw = fullView.getMeasuredWidth();
        int vh = fullView.getMeasuredHeight();

        final float scale = getResources().getDisplayMetrics().density;
        int ww, wh;
        // In full screen with several videos the popup sits 313 dp from the right edge, else 233
        // dp. At density 2 and width 1280 px, that is 1280 - 626 = 654 px from the left.
        if (hasMultiple && isFullScreen()) {
            ww = (int) (vw - 313 * scale);
        } else {
            ww = (int) (vw - 233 * scale);
        }
        // showAsDropDown places the popup below the anchor, so this negative offset moves it up to
        // 33 dp below the anchor's top. At height 720 px and density 2, wh is -(720 - 66) = -654.
        wh = -(int) (vh - 33 * scale);
        subPopup.showAsDropDown((View) videoView.getParent(), ww, wh);

    }

    private void showCourseWindow() {
        // Built once and reused. playVideo(String, ...) updates its list's checked row rather than
        // rebuilding it.
        if (coursePopup == null) {
            View cv = View.inflate(getActivity(),
                    R.layout.course_select_window_layout, null);
            courseList = (ListView) cv.findViewById(R.id.video_all_course_list);

            setupCourseList();

            KeyDispatchLayout container = new KeyDispatchLayout(this,
                    getActivity());
            container.addView(cv);

            coursePopup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            coursePopup.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.subtitle_bg));
            coursePopup.setFocusable(true);

            // Touches on the course popup go to PlaybackTouchListener before the popup handles
            // them.
            coursePopup.setTouchInterceptor(new PlaybackTouchListener(this));

        }
        View fullView = (View) videoView.getParent();
        int vw = fullView.getMeasuredWidth();
        int vh = fullView.getMeasuredHeight();

        final float scale = getResources().getDisplayMetrics().density;
        int ww, wh;
        // Uses the same 233 dp and 33 dp placement as the subtitle popup outside full screen with
        // multiple videos.
        ww = (int) (vw - 233 * scale);
        wh = -(int) (vh - 33 * scale);
        coursePopup.showAsDropDown((View) videoView.getParent(), ww, wh);

    }

    private void setupCourseList() {
        CourseInfo course = courseInfo;
        if (course != null) {
            // Converts the 1-based playIndex to the adapter's 0-based position, which is scrolled
            // to and checked.
            int curIndex = course.playIndex - 1;
            String plId = course.plid;
            AllCourseAdapter adapter = new AllCourseAdapter(getActivity(), course.videoList,
                    curIndex, plId, course.translatedCount);
            courseList.setAdapter(adapter);
            courseList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            courseList.setSelection(curIndex);
            courseList.setItemChecked(curIndex, true);
            courseList.setOnItemClickListener(new VideoPlayItemClickListener(this,
                    adapter, course));
        }
    }

    /**
     * Subtitles are resumed together with the video so they stay in step with playback.
     */
    public void startPlayback() {
        videoView.start();
        subView1.showSubtitles();
        subView2.showSubtitles();
        Logger.debug(TAG, " mVideoView.start();");
    }

    public void onActivityRestart() {
        if (wasPlaying) {
            startPlayback();
        }
    }

    /**
     * Sets the controller's full-screen flag, then calls setFullScreen with the opposite value. A
     * true argument to setFullScreen restores the windowed layout and false hides it.
     */
    public void setAutoPlay(boolean fullScreen) {
        if (controller != null) {
            controller.setFullScreen(fullScreen);
        }
        setFullScreen(!fullScreen);
    }

    final void refreshPlayState() {
        // Closes the course popup; the popup object is kept and reused on the next open.
        if (coursePopup != null) {
            coursePopup.dismiss();
        }
    }

    @Override
    public void onFullScreenClick(View view) {
        // Passes the negation of the controller's full-screen flag to setFullScreen, where true
        // gives the windowed layout.
        setFullScreen(!isFullScreen());
    }

    /**
     * Loads one video: stops and resets the player, saves the given record, and works out which
     * video and position to use. It then starts subtitle loading or plays straight away. videonum
     * is 1-based; when isDozy is true the saved record may move playback to another video.
     */
    public void playVideo(String videoUrl, int videonum, String courseID,
                          PlayRecord record, boolean isDozy, boolean needCache) {
        Logger.debug(TAG, "setVideoUrl");

        // The old player is paused, released and reset before anything new is set. subPopup and
        // the subtitle flags are also cleared below, so nothing from the last video is kept.
        videoView.pause();
        videoView.releasePlayer();
        showLoading();

        subView1.setVisibility(View.GONE);
        subView2.setVisibility(View.GONE);
        videoView.reset();

        if (controller != null) {
            controller.hide();
        }

        saveRecord(record);

        VideoPlayRecord videoRecord = DownloadDao
                .getVideoPlayRecord(getActivity(), courseID, videonum);
        if (videoRecord != null) {
            if (isDozy) {
                // A saved record counts as finished when duration times 1000 is at most position.
                // For example, 600 s and 600 500 ms is finished because 600 000 ≤ 600 500.
                if (videoRecord.videoIndex == videoRecord.videoCount) {
                    // 单个视频播放完毕,因此显示列表开始的第一个视频
                    if (videoRecord.duration * 1000 <= videoRecord.position) {
                        // The finished video was the course's last one, so the course restarts at
                        // video 1 from zero and its course play record is deleted.
                        courseInfo.playIndex = 1;
                        courseInfo.playPosition = 0;
                        // Inside this method, videoUrl is the parameter, which shadows the field
                        // of the same name; the field is set further down from the local file
                        // path.
                        videoUrl = ((VideoInfo) videoList.get(0)).url;

                        PlayRecord courseRecord = DownloadDao.getCoursePlayRecord(getActivity(),
                                courseId);
                        ArrayList<String> plids = new ArrayList<String>();
                        plids.add(courseRecord.plid);
                        DownloadDao.deletePlayRecords(
                                getActivity(), plids.toArray(new String[]{}));
                    } else {
                        courseInfo.playPosition = videoRecord.position;
                    }
                } else {
                    // 可能播放完毕进入下一个视频
                    if (videoRecord.duration * 1000 <= videoRecord.position) {
                        // Moves to the next video and reads that video's own saved position, keyed
                        // by the new 1-based index.
                        courseInfo.playIndex++;
                        courseInfo.playPosition = DownloadDao.getPlayPosition(getActivity(), courseID,
                                courseInfo.playIndex);
                        videoUrl = ((VideoInfo) videoList
                                .get(courseInfo.playIndex - 1)).url;
                    } else {
                        courseInfo.playPosition = videoRecord.position;
                    }
                }
                // Keeps videonum in line with any index change above, so the title, list selection
                // and local path all use the same video.
                videonum = courseInfo.playIndex;
            } else {
                // When not resuming a course, a finished video restarts at zero and an unfinished
                // one keeps its saved position.
                if (videoRecord.duration * 1000 <= videoRecord.position) {
                    courseInfo.playPosition = 0;
                } else {
                    courseInfo.playPosition = videoRecord.position;
                }
            }
        }

        Logger.debug(TAG, "setVideoUrl url******* " + videoUrl);

        // Treats 0 as the first video, so both 0 and 1 select index 0.
        currentVideo = (VideoInfo) videoList.get(videonum > 0 ? videonum - 1
                : videonum);

        // The course list exists only after the course popup has been opened once; its checked row
        // is moved to the new video.
        if (courseList != null) {
            AllCourseAdapter apt = (AllCourseAdapter) courseList.getAdapter();
            int setPostion = videonum - 1;
            apt.setPlayingPosition(setPostion);
            courseList.setSelection(setPostion);
            courseList.setItemChecked(setPostion, true);
        }

        if (currentVideo != null) {
            String title = getString(R.string.playpage_number_x_video,
                    videonum) + " " + currentVideo.title;
            controller.setTitle(title);
        }

        // Nulled so the next subtitle popup is rebuilt with the new video's subtitles.
        subPopup = null;

        this.videoUrl = FileUtil.getLocalVideoPath(getActivity(), courseID, videonum, true);

        sub1Loaded = false;
        sub2Loaded = false;

        // Subtitles are fetched only when protoVersion is at least 2 and the video lists
        // subtitles; that path runs SubtitleLoadTask with needCache. Otherwise the video plays at
        // once without subtitles, and the subtitle button is hidden.
        if (currentVideo.protoVersion >= 2 && currentVideo.subtitleList != null && currentVideo.subtitleList.size() > 0) {
            Logger.info(TAG, "protoVersion >= 2, load subtitle");
            new SubtitleLoadTask(this, needCache).execute((Void) null);
        } else {
            Logger.info(TAG, "protoVersion < 2 or no subList, don't load subtitle");
            playVideo(false, needCache);
            videoView.start();
            controller.setSubSelectionVisible(false);
        }

        isPaused = true; // 防止onResume中重新start
    }

    public void playCourse(boolean firstLoad) {
        // Re-reads the course from the activity each time, so the activity must set it before this
        // is called.
        courseInfo = ((VopenPlayActivity) getActivity()).getCourseInfo();
        if (courseInfo != null) {
            videoList = courseInfo.videoList;
            courseId = courseInfo.plid;
            int videoNum = courseInfo.playIndex;
            String url = "";
            if (videoList != null && videoList.size() > 0) {
                videoCount = videoList.size();
                // Clamps the saved index to the list size; for example, playIndex 7 in a
                // five-video course plays video 5.
                videoNum = videoNum > videoCount ? videoCount : videoNum;
                Logger.debug(TAG, "vnum:" + videoNum + " mVcount:" + videoCount);
                VideoInfo info = (VideoInfo) videoList
                        .get(videoNum > 0 ? videoNum - 1 : videoNum);
                url = info.url;
            }

            // Passes a null record, so no record is saved, and isDozy is true, so a saved record
            // may move playback to another video.
            playVideo(url, videoNum, courseId, null, true,
                    firstLoad);
        }
        // Set after the call to playVideo, so it takes effect for later full-screen changes and
        // popup placement.
        if (videoList != null && videoList.size() >= 2) {
            hasMultiple = true;
        } else {
            hasMultiple = false;
        }

        if (ChannelConfig.isTvMode()) {
            // In TV mode, VideoPlayFocusTask runs 1 s later on a Handler built on this thread.
            new Handler().postDelayed(new VideoPlayFocusTask(this), 1000);
        }
    }

    public void saveProgress() {
        // Routes through savePlayRecord, so a position of zero or less is not stored.
        savePlayRecord(videoView.getCurrentPosition());
    }

    /**
     * Lets the caller keep playback running through the next onPause, for example while another
     * screen opens briefly.
     */
    public void setSharing(boolean skipPause) {
        this.skipPause = skipPause;
    }

    public MyMediaController getMediaController() {
        return controller;
    }

    /**
     * A true argument shows the action bar and the tab and description fragments and sets 5 px
     * margins. False hides them and enters the window's full-screen mode. All fragment show and
     * hide steps go into one transaction committed at the end.
     */
    public void setFullScreen(boolean fullscreen) {
        videoView.setFullScreen(fullscreen);

        // 全屏时隐藏视频下面的fragments，退出全屏时再显示
        FragmentManager fm = getFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        Fragment tabs = fm.findFragmentById(R.id.fragment_video_tabs);
        Fragment desc = fm.findFragmentById(R.id.fragment_video_desc);

        View thisView = getView();
        // The fragment's root view must sit in a LinearLayout, since its layout params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thisView.getLayoutParams();

        if (fullscreen) {
            ((SherlockFragmentActivity) getActivity()).getSupportActionBar().show();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            trans.show(desc);
            trans.show(tabs);

            controller.setCourseSelectionVisible(false);
            params.setMargins(5, 5, 5, 5);

            thisView.setLayoutParams(params);

            if (ChannelConfig.isTvMode()) {
                videoView.setBackgroundResource(R.drawable.focus_border_trans_bg);
                videoView.setPadding(3, 3, 3, 3);
            }
        } else {
            ((SherlockFragmentActivity) getActivity()).getSupportActionBar().hide();
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            trans.hide(desc);
            trans.hide(tabs);

            // The course selection button appears in full screen only when the course has two or
            // more videos.
            if (hasMultiple) {
                controller.setCourseSelectionVisible(true);
            }

            params.setMargins(0, 0, 0, 0);

            thisView.setLayoutParams(params);

            if (ChannelConfig.isTvMode()) {
                videoView.setBackgroundResource(0);
                videoView.setPadding(0, 0, 0, 0);
            }
        }
        trans.commit();
    }

    public int getCurrentPosition() {
        // Returns -1 once onDestroy has nulled the view.
        return videoView != null ? videoView.getCurrentPosition() : -1;
    }

    public void stopPlay() {
        Logger.debug(TAG, "stopPlay");
        if (videoView != null && videoView.isPlaying()) {
            Logger.debug(TAG, "stopPlay, mVideoView.isPlaying()");
            videoView.pause();
            // Clearing isPaused here lets the next onResume restart playback if it was playing
            // before the pause.
            isPaused = false;
        }
    }

    public void releaseVideo() {
        // With a live view the ad is cleared there. Without one, the ad URL is removed from the
        // video so a later load skips the ad.
        if (videoView != null) {
            videoView.clearAd();
        } else if (currentVideo != null) {
            currentVideo.adUrl = null;
        }
    }

    public boolean isFullScreen() {
        return controller != null ? controller.isFullScreen() : false;
    }

    public boolean isControllerShowing() {
        return controller != null ? controller.isShowing() : false;
    }

    /**
     * Returns true when the back press was used to leave full screen, and false to let the caller
     * handle it normally.
     */
    public boolean handleBackKey() {
        if (isFullScreen()) {
            Logger.debug(TAG, "backFromFullScreen");
            if (controller != null) {
                controller.setFullScreen(false);
            }
            // true here restores the windowed layout, matching the controller flag set just above.
            setFullScreen(true);

            return true;
        }

        return false;
    }

    public MyVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void onSubtitleClick() {
        showSubtitleWindow();
    }

    @Override
    public void onCourseClick() {
        showCourseWindow();
    }

    /**
     * The playback controls below act through the controller and do nothing before initPlayer has
     * created it.
     */
    public void play() {
        if (controller != null) {
            controller.startIfPaused();
        }
    }

    public void pause() {
        if (controller != null) {
            controller.pauseIfPlaying();
        }
    }

    public void fastForward() {
        if (controller != null) {
            controller.fastForward();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, with its player and state, across activity recreation such
        // as rotation.
        setRetainInstance(true);
    }

    public void rewind() {
        if (controller != null) {
            controller.rewind();
        }
    }
}
