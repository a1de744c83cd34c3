/*
 * Plays a course's videos using three fragments from the layout: player, description and tabs. The
 * course info comes from saved state, then from an intent extra, and otherwise from a headless
 * LoadDetailCourseFragment. That fragment reports back through onDetailLoaded, onLoadFailed or
 * onLoadRetry. Custom action-bar items for collect, share, download and error reporting all use
 * one click listener, which calls back into collectCourse, shareCourse, showDownloadMenu and
 * reportError. Back, media and volume keys are routed to the player fragment. onSaveInstanceState
 * keeps the course info and the full-screen flag, so a recreated activity can resume without
 * reloading.
 */
package com.netease.vopen.tablet.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.config.ChannelConfig;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.fragment.DoCollectFragment;
import com.netease.vopen.tablet.fragment.LoadDetailCallback;
import com.netease.vopen.tablet.fragment.LoadDetailCourseFragment;
import com.netease.vopen.tablet.fragment.Refreshable;
import com.netease.vopen.tablet.fragment.VideoDescFragment;
import com.netease.vopen.tablet.fragment.VideoPlayFragment;
import com.netease.vopen.tablet.fragment.VideoSelectionCallback;
import com.netease.vopen.tablet.fragment.VideoTabsFragment;
import com.netease.vopen.tablet.view.DropdownMenu;
import com.netease.vopen.tablet.view.MyMediaController;
import com.netease.vopen.tablet.view.ShareDialog;

import common.log.Logger;
import vopen.util.DeviceUtils;
import stats.StatisticsHelper;
import vopen.db.CollectInfo;
import vopen.db.DownloadDao;
import vopen.db.PlayRecord;
import vopen.download.DownloadService;
import vopen.response.CourseInfo;
import vopen.response.VideoInfo;

/**
 * 播放Activity
 *
 */
public class VopenPlayActivity extends BaseSearchVopenActivity implements
        LoadDetailCallback, VideoSelectionCallback, Refreshable {
    /**
     * Extra keys for the play broadcast built in sendPlayBroadcast.
     */
    public static final String EXTRA_URL = "PLAY_COURSE_ITEM_URL";
    public static final String EXTRA_PLID = "PLAY_COURSE_ITEM_PLID";
    public static final String EXTRA_NUM = "PLAY_COURSE_ITEM_NUM";
    public static final String EXTRA_SUBTITLE = "PLAY_COURSE_ITEM_SUBTITLE";
    public static final String EXTRA_SUBLANG = "PLAY_COURSE_ITEM_SUBLANG";
    public static final String EXTRA_TITLE = "PLAY_COURSE_ITEM_TITLE";
    public static final String ACTION_PLAY_COURSE_ITEM = "PLAY_COURSE_ITEM";
    /**
     * Receivers must hold this permission to get the play broadcast.
     */
    public static final String PERMISSION_PLAY_COURSE_ITEM = "com.netease.vopen.tablet.permission.PLAY_COURSE_ITEM";
    private static final String TAG = "VopenPlayActivity";

    /**
     * Saved-state key for whether the player was in full screen.
     */
    private static final String KEY_FULL_SCREEN = "is_full_screen";
    VopenApplication app;
    private FragmentManager fragmentManager;

    private View actionBarView;
    View collectItem;
    private ImageView collectIcon;
    View shareItem;
    View downloadItem;
    private View checkErrorItem;

    /**
     * Receives the x and y of every touch event this activity dispatches, when a listener is set.
     */
    private CoordinateChangeListener coordinateListener;

    /**
     * Set on each key ACTION_DOWN. It is true only if that key was Back, so a Back ACTION_UP
     * without a matching down is not handled.
     */
    private boolean backKeyDown;

    private VideoTabsFragment tabsFragment;
    private VideoDescFragment descFragment;
    VideoPlayFragment playFragment;

    /**
     * True only when onCreate received saved state. It is passed to playCourse so the player knows
     * it is resuming.
     */
    private boolean restored;
    private boolean fullScreen;

    /**
     * May be filled in from saved state, from onDetailLoaded, or lazily from the intent by
     * getCourseInfo.
     */
    private CourseInfo courseInfo;
    private PopupMenu popupMenu;

    private View.OnClickListener clickListener = new PlayClickListener(this);

    // download hanlder
    private Handler handler = new DownloadHandler(this);

    // Dialog Indicator
    private ProgressDialog loadingDialog;

    /**
     * Start the download service
     */
    void startDownload(int downloadId, boolean showToast) {
        // The service learns which download to run from the "_id" extra. Download list listeners
        // are notified each time, while the toast is optional.
        Intent intent = new Intent(app, DownloadService.class);
        intent.putExtra("_id", downloadId);
        app.startService(intent);
        app.notifyDownloadListChanged(null);
        if (showToast) {
            Log.v(TAG, "startDownload");
            app.showDownloadToast(null);
        }
    }


    /**
     * Needs course info, or it shows a failure toast. It uses the collected state for the
     * logged-in account and token to choose between add and remove, then adds a headless
     * DoCollectFragment under a fixed tag.
     */
    void collectCourse(View view) {
        if (getCourseInfo() == null) {
            showToast(R.string.msg_collect_fail);
            return;
        }
        // 存在旧的Fragment，移除
        DoCollectFragment oldFragment = (DoCollectFragment) fragmentManager
                .findFragmentByTag("DoCollectFragment");
        // Removes any previous collect fragment first, so only one instance with this tag exists.
        if (oldFragment != null) {
            fragmentManager.beginTransaction().remove(oldFragment).commit();
        }

        CollectInfo collectInfo = new CollectInfo();
        boolean isNotCollect = !DownloadDao.isCollected(this,
                getCourseInfo().plid, app.getLoginAccount(), app.getLoginToken());
        collectInfo.plid = getCourseInfo().plid;
        collectInfo.title = getCourseInfo().title;
        collectInfo.imageUrl = getCourseInfo().imageUrl;
        collectInfo.tags = getCourseInfo().tag;
        collectInfo.description = getCourseInfo().description;
        collectInfo.playCount = getCourseInfo().totalCount;
        collectInfo.translateCount = getCourseInfo().translatedCount;
        collectInfo.account = app.getLoginAccount();

        DoCollectFragment addFragment = new DoCollectFragment(collectInfo,
                isNotCollect ? DoCollectFragment.COLLECT_TYPE_ADD : DoCollectFragment.COLLECT_TYPE_REMOVE);
        addFragment.setListener(this);
        fragmentManager.beginTransaction().add(addFragment, "DoCollectFragment")
                .commit();
    }

    /**
     * Offers item ids 0 and 1, handled by DownloadActionListener. The menu opens just below the
     * parent. For example, a parent at screen (100, 40) that is 56 px tall puts the dropdown at
     * (100, 96).
     */
    void showDownloadMenu(View parent) {
        DropdownMenu menu = new DropdownMenu(activity);
        menu.addItem(0,
                activity.getString(R.string.str_menu_down_current));
        menu.addItem(1,
                activity.getString(R.string.str_menu_down_more));
        menu.setListener(new DownloadActionListener(this));

        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        menu.showDropdown(parent, location[0], location[1]
                + parent.getMeasuredHeight(), parent.getMeasuredHeight());
    }

    private void loadCourseDetail() {
        // Defaults: an empty plid, and -1 as the marker for "no course number given".
        String plid = "";
        int courseNum = -1;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            plid = bundle.getString("vopen_video_detail_plid");
            boolean containsCourseNum = bundle
                    .containsKey("vopen_video_detail_pnum");
            if (containsCourseNum) {
                courseNum = bundle
                        .getInt("vopen_video_detail_pnum");
            }
        }

        // Any earlier detail loader is removed first, so at most one "vopen_video_detail" fragment
        // is loading at a time.
        LoadDetailCourseFragment oldFragment = (LoadDetailCourseFragment) fragmentManager
                .findFragmentByTag("vopen_video_detail");
        if (oldFragment != null) {
            fragmentManager.beginTransaction().remove(oldFragment).commit();
        }

        LoadDetailCourseFragment fragment;
        // Uses the constructor without a course number when -1 shows that none was given.
        if (courseNum == -1) {
            fragment = new LoadDetailCourseFragment(plid);
        } else {
            fragment = new LoadDetailCourseFragment(plid, courseNum);
        }
        fragment.setListener(this);
        fragmentManager.beginTransaction()
                .add(fragment, "vopen_video_detail").commit();
    }

    final void removeDetailFragment() {
        LoadDetailCourseFragment oldFragment = (LoadDetailCourseFragment) fragmentManager
                .findFragmentByTag("vopen_video_detail");
        if (oldFragment != null) {
            fragmentManager.beginTransaction().remove(oldFragment).commit();
        }
    }

    /**
     * Looks up the fragments declared in the content layout by id. A fragment missing from the
     * layout leaves its field null.
     */
    private void bindFragments() {
        playFragment = (VideoPlayFragment) fragmentManager
                .findFragmentById(R.id.fragment_video_play);
        descFragment = (VideoDescFragment) fragmentManager
                .findFragmentById(R.id.fragment_video_desc);
        tabsFragment = (VideoTabsFragment) fragmentManager
                .findFragmentById(R.id.fragment_video_tabs);
    }

    private void showCourse() {
        // A null course, a null video list or an empty video list all lead to a toast and
        // finish(), so the fragments below never see an empty course.
        if (courseInfo == null || courseInfo.videoList == null || courseInfo.videoList.size() == 0) {
            Toast.makeText(this, R.string.course_not_exist, Toast.LENGTH_SHORT)
                    .show();
            this.finish();
            return;
        }
        // The description refreshes first, then the default tab is selected, then playback starts.
        // restored tells the player whether this is a recreated activity.
        descFragment.refreshCourse();
        tabsFragment.selectDefaultTab();
        playFragment.playCourse(restored);
    }

    /**
     * Each of the four items contains a child with the same icon id, so each icon is found inside
     * its own item. When downloads are disabled for the channel, share and download are hidden.
     */
    private void initActionBarItems() {
        collectItem = actionBarView.findViewById(R.id.video_collect_custom_item);
        collectIcon = (ImageView) collectItem.findViewById(R.id.video_play_actionbar_custom_icon);
        collectIcon.setImageResource(R.drawable.ic_menu_collect);

        shareItem = actionBarView.findViewById(R.id.video_share_custom_item);
        ImageView icon = (ImageView) shareItem.findViewById(R.id.video_play_actionbar_custom_icon);
        icon.setImageResource(R.drawable.ic_menu_share);

        downloadItem = actionBarView.findViewById(R.id.video_download_custom_item);
        icon = (ImageView) downloadItem.findViewById(R.id.video_play_actionbar_custom_icon);
        icon.setImageResource(R.drawable.ic_menu_download);

        checkErrorItem = actionBarView.findViewById(R.id.video_checkerror_custom_item);
        icon = (ImageView) checkErrorItem.findViewById(R.id.video_play_actionbar_custom_icon);
        icon.setImageResource(R.drawable.ic_menu_checkerror);

        if (ChannelConfig.isDownloadDisabled()) {
            shareItem.setVisibility(View.GONE);
            downloadItem.setVisibility(View.GONE);
        }

        collectItem.setOnClickListener(clickListener);
        shareItem.setOnClickListener(clickListener);
        downloadItem.setOnClickListener(clickListener);
        checkErrorItem.setOnClickListener(clickListener);
    }

    final void shareCourse() {
        if (getCourseInfo() != null) {

            // playIndex is treated as 1-based. For example, playIndex 3 reads videoList element 2.
            VideoInfo currentInfo = (VideoInfo) getCourseInfo().videoList.get(getCourseInfo().playIndex - 1);
            if (DeviceUtils.isNetworkConnected(activity)) {
                ShareDialog.showDocumentPlayShareDialog(activity,
                        getCourseInfo().imageUrl, currentInfo.url,
                        getCourseInfo().title, getCourseInfo().playIndex,
                        currentInfo.title, R.string.share_title);
                // The player is looked up again from the fragment manager and flagged as sharing
                // while the dialog is shown.
                VideoPlayFragment playFragment = (VideoPlayFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_video_play);
                if (playFragment != null) {
                    playFragment.setSharing(true);
                }
            } else {
                showToast(R.string.str_net_error_or_invalid);
            }
        }
    }

    final void reportError() {
        if (getCourseInfo() != null) {
            int courseNum = getCourseInfo().playIndex;
            String courseName = getCourseInfo().title;
            // The position is -1 when there is no player fragment.
            int position = playFragment != null ? playFragment.getCurrentPosition() : -1;
            Intent toIntent = new Intent(activity, CheckErrorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("COURSE_NUM", courseNum);
            bundle.putString("COURSE_NAME", courseName);
            bundle.putInt("COURSE_POSITION", position);
            toIntent.putExtras(bundle);
            startActivity(toIntent);
            StatisticsHelper.onEvent(activity, "CHECK_VIDEO_ERROR",
                    getString(R.string.str_menu_checkerror));
        }
    }

    /**
     * Set to true only after onDetailLoaded has shown a loaded course.
     */
    boolean isCourseLoaded = false;

    @Override
    public void onCourseSelected(int position, String subtitle, String language,
            String title) {
        descFragment.showPlayingItem(position, subtitle, language, title);
    }

    public void setCoordinateListener(CoordinateChangeListener listener) {
        coordinateListener = listener;
    }

    @Override
    public void onVideoSelected(String mp4Url, int courseNum, String plid,
            PlayRecord playRecord) {
        playFragment.playVideo(mp4Url, courseNum, plid, playRecord, false, false);
    }

    public void sendPlayBroadcast(String url, String plid, int position,
            String subtitle, String sublang, String title) {
        // Builds an explicit bundle of all six values and delivers it only to receivers holding
        // PERMISSION_PLAY_COURSE_ITEM.
        Intent intent = new Intent(ACTION_PLAY_COURSE_ITEM);
        Bundle extras = new Bundle();
        extras.putString(EXTRA_URL, url);
        extras.putString(EXTRA_PLID, plid);
        extras.putInt(EXTRA_NUM, position);
        extras.putString(EXTRA_SUBTITLE, subtitle);
        extras.putString(EXTRA_SUBLANG, sublang);
        extras.putString(EXTRA_TITLE, title);
        intent.putExtras(extras);
        activity.sendBroadcast(intent, PERMISSION_PLAY_COURSE_ITEM);
    }

    @Override
    public void onDetailLoaded(CourseInfo info) {
        Logger.info(TAG, "setMoreInformation");
        courseInfo = info;
        showCourse();
        updateCollectState();
        isCourseLoaded = true;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.vopen_play_activity);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        int action = event.getAction();
        // Back is handled only on ACTION_UP after a Back ACTION_DOWN. If the player's
        // handleBackKey returns true, the event stops here. Otherwise it continues to super.
        if (action == KeyEvent.ACTION_DOWN) {
            backKeyDown = (code == KeyEvent.KEYCODE_BACK);
        }
        if (action == KeyEvent.ACTION_UP) {
            if ((code == KeyEvent.KEYCODE_BACK && backKeyDown)) {
                backKeyDown = false;
                if (playFragment != null) {
                    boolean resumed = playFragment.handleBackKey();
                    if (resumed) {
                        return true;
                    }
                }
            }
            // Cleared on every key up, so a later up from a different key cannot be taken as Back.
            backKeyDown = false;
        }

        // Volume keys adjust the volume through the media controller and are still passed on to
        // super.
        if (code == KeyEvent.KEYCODE_VOLUME_DOWN
                || code == KeyEvent.KEYCODE_VOLUME_UP) {
            MyMediaController controller = playFragment.getMediaController();
            if (controller != null) {
                AudioManager audioManager = (AudioManager) activity
                        .getSystemService(AUDIO_SERVICE);
                controller.adjustVolume(event, audioManager);
            }
        }
        boolean result = super.dispatchKeyEvent(event);
        Logger.debug(TAG, "current focused view:" + getWindow().getCurrentFocus());
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch's coordinates go to the listener before normal dispatch. The event is never
        // consumed here.
        if (coordinateListener != null) {
            coordinateListener.OnCoordinateChange(ev.getX(), ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Lazy fallback. The first call with no course loaded reads the "vopen_video_detail"
     * parcelable from the intent and caches it. If the intent has no such extra, later calls keep
     * retrying the read.
     */
    public CourseInfo getCourseInfo() {
        if (courseInfo == null)
            courseInfo = activity.getIntent().getParcelableExtra(
                    "vopen_video_detail");
        return courseInfo;
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        // The tabs are told about edit mode only when downloads are enabled for the channel.
        if (!ChannelConfig.isDownloadDisabled()) {
            tabsFragment.setCommentsPending(editMode);
        }
    }

    public void updateCollectState() {
        if (getCourseInfo() != null) {
            boolean isCollected = DownloadDao.isCollected(this,
                    getCourseInfo().plid, app.getLoginAccount(), app.getLoginToken());
            // A collected course disables the collect item and shows the collected icon. Otherwise
            // the item is enabled with the normal icon. Collecting again is only possible when the
            // course is not yet collected.
            if (isCollected) {
                collectIcon.setImageResource(R.drawable.ic_menu_collected);
                collectItem.setEnabled(false);
            } else {
                collectItem.setEnabled(true);
                collectIcon.setImageResource(R.drawable.ic_menu_collect);
            }
        }
    }

    @Override
    public void refresh() {
        updateCollectState();
    }

    public final CoordinateChangeListener getCoordinateListener() {
        return coordinateListener;
    }

    @Override
    public void onLoadFailed() {
        Logger.error(TAG, "getDataError");
        // The message depends on connectivity, and each case has its own exit listener. Both
        // dialogs are non-cancelable, so the user must press confirm.
        if (!DeviceUtils.isNetworkConnected(activity)) {
            new AlertDialog.Builder(activity)
                    .setPositiveButton(R.string.confirm,
                            new NoDataExitListener(this))
                    .setMessage(R.string.msg_net_unavailable)
                    .setCancelable(false).show();
        } else {
            new AlertDialog.Builder(activity)
                    .setPositiveButton(R.string.confirm,
                            new NoDataExitClickListener(this))
                    .setMessage(R.string.msg_get_data_error)
                    .setCancelable(false).show();
        }
    }

    @Override
    public void onLoadRetry() {
        // The dialog can be cancelled, and its dismissal goes to PlayDismissListener.
        // onDetailLoaded also dismisses it once data arrives.
        loadingDialog = ProgressDialog
                .show(activity, "", activity.getString(R.string.msg_loading));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnDismissListener(new PlayDismissListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "Activity onCreate");
        app = (VopenApplication) activity.getApplicationContext();

        LayoutInflater inflater = getLayoutInflater();

        // Custom View
        actionBarView = inflater.inflate(
                R.layout.video_play_actionbar_custom, null);
        actionBar.setCustomView(actionBarView, new com.actionbarsherlock.app.ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT));
        actionBar.setDisplayShowCustomEnabled(true);

        initActionBarItems();

        fragmentManager = getSupportFragmentManager();
        // The fragments are bound before showCourse or loadCourseDetail can use them.
        bindFragments();

        // bindData if recreate.
        if (savedInstanceState != null) {
            Logger.debug(TAG, "Activity is Recreated.");
            restored = true;
            courseInfo = savedInstanceState.getParcelable(
                    "vopen_video_detail");
            fullScreen = savedInstanceState.getBoolean(KEY_FULL_SCREEN);
            // post() runs PlayStartTask on a later pass of the main looper, after onCreate has
            // returned.
            if (fullScreen) {
                Handler handler = new Handler();
                handler.post(new PlayStartTask(this));
            }
        }
        // Without course info from saved state or the intent, the course is fetched. Otherwise it
        // is shown at once with its collected state.
        if (getCourseInfo() == null) {
            loadCourseDetail();
        } else {
            showCourse();
            updateCollectState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A progress dialog still showing when the activity is destroyed would leak its window, so
        // it is dismissed and the reference dropped.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventHandled = false;
        if (playFragment == null) {
            super.onKeyDown(keyCode, event);
        }
        // The four media keys map to player actions and are consumed. Every other key goes to
        // super.
        switch (keyCode) {
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
            eventHandled = true;
            playFragment.pause();
            break;
        case KeyEvent.KEYCODE_MEDIA_PLAY:
            eventHandled = true;
            playFragment.play();
            break;
        case KeyEvent.KEYCODE_MEDIA_REWIND:
            eventHandled = true;
            playFragment.rewind();
            break;
        case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            eventHandled = true;
            playFragment.fastForward();
            break;
        default:
            break;
        }
        if (!eventHandled)
            return super.onKeyDown(keyCode, event);
        return eventHandled;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug(TAG, "onRestart.");
        // Tells the player the activity is becoming visible again after being stopped.
        playFragment.onActivityRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // courseInfo is saved even if it is null, in which case onCreate falls back to the intent
        // or loads again. The full-screen flag is read from the player at save time.
        outState.putParcelable("vopen_video_detail", courseInfo);
        outState.putBoolean(KEY_FULL_SCREEN, playFragment.isFullScreen());
    }

}
