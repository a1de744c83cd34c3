/*
 * Shows a course's detail panel: header, play, collect, share and download buttons, a description,
 * and two grids splitting the videos into translated and untranslated ranges. A course arrives
 * through onCourse from the bottom or search fragment; this binds the header and adds a
 * LoadDetailCourseFragment whose callbacks switch between the loading, content and error views.
 * onDetailLoaded fills the grids, and toggleGrid and setGridHeight set how they open. Login and
 * collect receivers and a play-record observer are registered in onCreate and removed in
 * onDestroy. Views are bound in onActivityCreated, so methods that touch views need that step to
 * have run.
 */
package com.netease.vopen.tablet.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import common.log.Logger;

import com.netease.util.activity.BaseFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.config.ChannelConfig;
import com.netease.vopen.callback.CourseInfoCallback;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.adapter.CourseDetailAdapter;
import com.netease.vopen.tablet.view.LoadingImageView;

import java.util.List;

import vopen.db.VideoPlayRecordTable;
import vopen.db.DownloadDao;
import vopen.response.CourseInfo;

public class VopenDetailFragment extends BaseFragment implements
        CourseInfoCallback, LoadDetailCallback, Refreshable {
    private static final String TAG = "VopenDetailFragment";
    private ImageButton playButton;
    private ImageButton shareButton;
    private ImageButton downloadButton;
    CheckBox collectCheckBox;
    private TextView descriptionText;

    GridView translatedGrid;
    GridView untranslatedGrid;
    private TextView translatedTitle;
    private TextView untranslatedTitle;

    /**
     * plid of the course last given to showCourse; both the detail load and the collect check read
     * it.
     */
    private String plId;

    /**
     * Host activity, captured in onCreate and nulled in onDestroy; refreshCollectState and the
     * grid adapters read it.
     */
    Activity activity;
    private LinearLayout contentLayout;
    private LinearLayout errorLayout;
    private View loadingView;
    private View rootView;
    private LinearLayout closeButton;

    /**
     * Full detail from the loader, set in onDetailLoaded; course below holds the summary passed to
     * onCourse, which the header uses.
     */
    public CourseInfo courseInfo;

    CourseInfo course;

    /**
     * The receivers, listeners and observer below are built when the fragment is constructed, and
     * each holds this fragment.
     */
    private BroadcastReceiver loginReceiver = new DetailRefreshReceiver(this);
    private BroadcastReceiver collectReceiver = new DetailSyncReceiver(this);

    private View.OnClickListener titleClickListener = new DetailClickListener(this);

    private View.OnClickListener backClickListener = new FragmentHideClickListener(
            this);

    private View.OnClickListener playClickListener = new PlayVideoClickListener(this);

    private View.OnClickListener shareClickListener = new ShareClickListener(this);
    private View.OnClickListener downloadClickListener = new DownloadClickListener(
            this);
    private View.OnClickListener collectClickListener = new CollectClickListener(
            this);

    /**
     * The observer's callbacks are posted to a Handler bound to the thread that constructs the
     * fragment.
     */
    private ContentObserver playRecordObserver = new VideoInfoObserver(this, new Handler());

    /**
     * Flips the grid under the tapped title and recomputes its height: a visible grid is hidden
     * with the up icon, a hidden one is shown with the down icon. If onDetailLoaded left the title
     * unclickable because its range is empty, the grid ends hidden with no icon, whatever the flip
     * did. Views other than the two titles are ignored.
     */
    void toggleGrid(View view) {
        Drawable downIcon = getResources().getDrawable(
                R.drawable.expand_icon_down);
        Drawable upIcon = getResources().getDrawable(R.drawable.expand_icon_up);

        if (view == translatedTitle) {
            if (translatedGrid.getVisibility() != View.GONE) {
                translatedGrid.setVisibility(View.GONE);
                translatedTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, upIcon, null);
                setGridHeight(translatedGrid);
            } else {
                translatedGrid.setVisibility(View.VISIBLE);
                translatedTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        downIcon, null);
                setGridHeight(translatedGrid);
            }

            if (!translatedTitle.isClickable()) {
                translatedGrid.setVisibility(View.GONE);
                translatedTitle.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
            }

        } else if (view == untranslatedTitle) {
            if (untranslatedGrid.getVisibility() != View.GONE) {
                untranslatedGrid.setVisibility(View.GONE);
                untranslatedTitle.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, upIcon, null);
                setGridHeight(untranslatedGrid);
            } else {
                untranslatedGrid.setVisibility(View.VISIBLE);
                untranslatedTitle.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, downIcon, null);
                setGridHeight(untranslatedGrid);
            }

            if (!untranslatedTitle.isClickable()) {
                untranslatedGrid.setVisibility(View.GONE);
                untranslatedTitle.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
            }

        }
    }

    private void setGridHeight(GridView gridView) {
        // 获取列表项适配器
        ListAdapter listAdapter = gridView.getAdapter();
        // An empty range gets a null adapter in onDetailLoaded, so a grid without one collapses to
        // zero height.
        if (listAdapter == null) {
            // 没有适配器时，设置高度为零
            gridView.getLayoutParams().height = 0;
        } else {
            int itemRows = getResources().getInteger(
                    R.integer.course_detail_page_rownums);
            int totalHeight = 0;
            int pageItemCount = listAdapter.getCount();
            // Row count is the item count divided by the course_detail_page_rownums value, rounded
            // up: 10 items with a value of 4 give (10 - 1) / 4 + 1 = 3.
            int pageCount = (pageItemCount - 1) / itemRows + 1;

            // 每行之间的间距
            int verticalSpace = (int) getResources().getDimension(
                    R.dimen.view_margin_8);

            View listitem;
            // One view per row is measured, at positions 0 to rows - 1, each adding its height
            // plus the view_margin_8 spacing; the total therefore takes item heights from the
            // first positions only.
            for (int i = 0; i < pageCount; i++) {
                listitem = listAdapter.getView(i, null, gridView);
                // Passing 0 for both specs means UNSPECIFIED, so each view reports its natural
                // height.
                listitem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listitem.getMeasuredHeight() + verticalSpace;

            }

            // The computed sum replaces the grid's layout height directly.
            gridView.getLayoutParams().height = totalHeight;

        }
    }

    /**
     * Keeps at most one detail loader: an earlier one under the tag is removed before a new one
     * for plId is added to the content layout. Its results come back through this fragment's
     * LoadDetailCallback methods.
     */
    private void loadCourseDetail(String plId) {
        FragmentManager fragmentManager = getFragmentManager();
        LoadDetailCourseFragment loadDetailFragment = (LoadDetailCourseFragment) fragmentManager
                .findFragmentByTag("vopen_video_detail");
        if (loadDetailFragment != null) {
            fragmentManager.beginTransaction().remove(loadDetailFragment)
                    .commit();
        }

        loadDetailFragment = new LoadDetailCourseFragment(plId);
        loadDetailFragment.setListener(this);
        loadDetailFragment.setTargetFragment(this, 0);
        fragmentManager.beginTransaction().add(R.id.lin_course_content,
                loadDetailFragment,
                "vopen_video_detail").commit();
    }

    /**
     * showLoading and onLoadFailed disable these buttons; onDetailLoaded enables them.
     */
    private void setButtonsEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
        collectCheckBox.setEnabled(enabled);
        shareButton.setEnabled(enabled);
        downloadButton.setEnabled(enabled);
    }

    private void bindViews() {
        closeButton = (LinearLayout) rootView
                .findViewById(R.id.video_detail_close_btn);
        playButton = (ImageButton) rootView.findViewById(R.id.imgbtn_course_play);
        // Focus goes to play as soon as the button is found.
        requestPlayFocus();

        collectCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_collect);
        shareButton = (ImageButton) rootView.findViewById(R.id.imgbtn_share);

        downloadButton = (ImageButton) rootView
                .findViewById(R.id.imgbtn_download);
        // A restricted channel hides share and download but keeps play and collect.
        if (ChannelConfig.isRestricted()) {
            shareButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }
        descriptionText = (TextView) rootView.findViewById(R.id.text_course_description);

        translatedGrid = (GridView) rootView.findViewById(R.id.translate_grid_layout);
        translatedTitle = (TextView) rootView.findViewById(R.id.translate_title);

        untranslatedGrid = (GridView) rootView
                .findViewById(R.id.untranslate_grid_layout);
        untranslatedTitle = (TextView) rootView.findViewById(R.id.untranslate_title);

        contentLayout = (LinearLayout) rootView
                .findViewById(R.id.lin_course_content);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.lin_net_error);
        loadingView = rootView.findViewById(R.id.lin_loadding);
    }

    /**
     * A null course is ignored. plId is set before loadCourseDetail and refreshCollectState
     * because both read it, and course is set before the header is bound.
     */
    private void showCourse(CourseInfo courseInfo) {
        if (courseInfo != null) {
            course = courseInfo;
            plId = courseInfo.plid;
            Logger.info(TAG, "mPlid:" + plId);
            bindCourseHeader();
            loadCourseDetail(plId);
            refreshCollectState();
        }
    }

    private void bindClickListeners() {
        playButton.setOnClickListener(playClickListener);
        shareButton.setOnClickListener(shareClickListener);
        collectCheckBox.setOnClickListener(collectClickListener);
        downloadButton.setOnClickListener(downloadClickListener);
        closeButton.setOnClickListener(backClickListener);

        translatedTitle.setOnClickListener(titleClickListener);
        untranslatedTitle.setOnClickListener(titleClickListener);
    }

    /**
     * Checked state comes from DownloadDao, keyed by plid, account and login state. It reads the
     * activity field, so it only works between onCreate and onDestroy.
     */
    final void refreshCollectState() {
        boolean isLoginSuc = ((VopenApplication) getActivity()
                .getApplication()).isLoggedIn();
        collectCheckBox.setChecked(DownloadDao.isCollected(activity, plId,
                getUserId(), isLoginSuc));
    }

    final String getUserId() {
        VopenApplication app = (VopenApplication) getActivity()
                .getApplication();
        return app.getLoginAccount();
    }

    /**
     * Needs course to be set, which showCourse does first; the image is loaded at the list-item
     * dimen sizes.
     */
    private void bindCourseHeader() {
        LoadingImageView courseImage = (LoadingImageView) rootView
                .findViewById(R.id.img_course_imgage);
        int width = (int) getResources().getDimension(
                R.dimen.list_item_img_width);
        int height = (int) getResources().getDimension(
                R.dimen.list_item_img_height);
        courseImage.loadWithSize(course.imageUrl, width, height);

        TextView title = (TextView) rootView.findViewById(R.id.text_title);
        title.setText(course.title);

        // The header's count text uses totalCount as given, not the clamped count the grids use.
        String text = getString(R.string.str_all_course_count, course.totalCount);
        TextView courseCountFlag = (TextView) rootView
                .findViewById(R.id.text_course_count_flag);
        courseCountFlag.setText(text);
    }

    private void showLoading() {
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        setButtonsEnabled(false);
    }

    @Override
    public void onCourse(CourseInfo course) {
        showCourse(course);
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDetailLoaded(CourseInfo courseInfo) {
        // Any exception while filling the panel, such as a null video list, lands in onLoadFailed
        // and shows the error view.
        try {
            setButtonsEnabled(true);
            this.courseInfo = courseInfo;
            showContent();

            String title;
            int coursePlayCount, courseCount, courseTranslatedCount,
                    translatedRangeStart = 0, translatedRangeEnd, unTranslatedRangeStart;

            List list = courseInfo.videoList;

            coursePlayCount = list.size();
            courseCount = courseInfo.totalCount;
            courseTranslatedCount = courseInfo.translatedCount;

            // Both counts are clamped to the video list length so the subList ranges stay inside
            // it. With 12 videos, totalCount 15 and translatedCount 8, the counts become 12 and 8.
            // The first grid shows items 0 to 7 titled "1-8", and the second shows items 8 to 11
            // titled "9-12".
            if (courseCount > coursePlayCount) {
                courseCount = coursePlayCount;
            }

            if (courseTranslatedCount > coursePlayCount) {
                courseTranslatedCount = coursePlayCount;
            }

            translatedRangeEnd = courseTranslatedCount;
            // The untranslated range starts where the translated range ends.
            unTranslatedRangeStart = translatedRangeEnd;

            Logger.info(TAG, "playcount:" + courseCount + " translatecount:"
                    + courseTranslatedCount + " untranslatecount:"
                    + (courseCount - courseTranslatedCount));
            /**
             * Show translated course
             */
            if (courseTranslatedCount > 0) {

                List translatedList = null;

                if (list != null) {
                    translatedList = list.subList(translatedRangeStart,
                            translatedRangeEnd);
                }

                if (translatedList != null && translatedList.size() > 0) {
                    String text = "1-" + translatedList.size();
                    title = getString(R.string.str_translate_flag, text);
                    translatedTitle.setText(title);

                    CourseDetailAdapter translatedAdapter = new CourseDetailAdapter(
                            this.activity, translatedList, this.courseInfo.plid);
                    translatedGrid.setAdapter(translatedAdapter);
                    translatedGrid.setVisibility(View.VISIBLE);
                    translatedTitle.setClickable(true);

                } else {
                    title = getString(R.string.str_translatting_flag);
                    translatedTitle.setText(title);

                    translatedGrid.setVisibility(View.GONE);
                    translatedGrid.setAdapter(null);
                    translatedTitle.setClickable(false);
                }

            } else {

                title = getString(R.string.str_translatting_flag);
                translatedTitle.setText(title);

                translatedGrid.setVisibility(View.GONE);
                translatedGrid.setAdapter(null);
                translatedTitle.setClickable(false);
            }
            /**
             * Show untranslated course
             */
            if (courseCount - courseTranslatedCount > 0) {
                List untranslatedList = null;
                if (list != null) {
                    untranslatedList = list.subList(unTranslatedRangeStart,
                            courseCount);
                }

                if (untranslatedList != null && untranslatedList.size() > 0) {
                    String text = (courseTranslatedCount + 1) + "-"
                            + courseCount;
                    title = getString(R.string.str_untranslate_flag, text);
                    untranslatedTitle.setText(title);
                    CourseDetailAdapter untranslatedAdapter = new CourseDetailAdapter(
                            this.activity, untranslatedList, this.courseInfo.plid);

                    untranslatedGrid.setAdapter(untranslatedAdapter);
                    untranslatedGrid.setVisibility(View.VISIBLE);
                    untranslatedTitle.setClickable(true);
                } else {
                    title = getString(R.string.str_untranslated_flag);
                    untranslatedTitle.setText(title);

                    untranslatedGrid.setVisibility(View.GONE);
                    untranslatedGrid.setAdapter(null);
                    untranslatedTitle.setClickable(false);
                }
            } else {
                title = getString(R.string.str_untranslated_flag);
                untranslatedTitle.setText(title);

                untranslatedGrid.setVisibility(View.GONE);
                untranslatedGrid.setAdapter(null);
                untranslatedTitle.setClickable(false);
            }

            // The description is rendered as HTML markup rather than plain text.
            descriptionText.setText(Html.fromHtml(courseInfo.description));

            // Presetting visibility fixes the outcome of each toggle. The translated grid starts
            // GONE, so the toggle expands it; the untranslated grid starts VISIBLE, so the toggle
            // collapses it. An unclickable title stays hidden either way.
            translatedGrid.setVisibility(View.GONE);
            toggleGrid(translatedTitle);

            untranslatedGrid.setVisibility(View.VISIBLE);
            toggleGrid(untranslatedTitle);

        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed();
        }
    }

    @Override
    public void refresh() {
        // Only the collect state is refreshed; the header and grids are left as they are.
        refreshCollectState();

    }

    @Override
    public void onLoadFailed() {
        // Switches to the error view and disables the buttons until a later load succeeds.
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        setButtonsEnabled(false);
    }

    @Override
    public void onLoadRetry() {
        // Only the views change here: back to the loading state with the buttons disabled.
        showLoading();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be bound before the click listeners are attached to them.
        bindViews();
        bindClickListeners();

        // Registers with the bottom and search fragments when present, so either can deliver a
        // course through onCourse; an absent one sends nothing here.
        MainPageBottomFragment bottomFragment = (MainPageBottomFragment) getFragmentManager()
                .findFragmentByTag("vopen_main_page_bottom_fragment_tag");

        if (bottomFragment != null) {
            bottomFragment.bindCallback(this);
        }

        SearchFragment searchFragment = (SearchFragment) getFragmentManager()
                .findFragmentByTag("search_fragment");
        if (searchFragment != null) {
            searchFragment.bindCallback(this);
        }
    }

    /**
     * playButton is null until bindViews runs, so an early call does nothing.
     */
    public void requestPlayFocus() {
        if (this.playButton != null) {
            this.playButton.requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Listens for the login action and, through the filter below, both collect actions. Each
        // registration here is undone in onDestroy.
        activity.registerReceiver(loginReceiver, new IntentFilter(
                "com.netease.vopen.ACTION_LOGIN"));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.vopen.COLLECT_DATA_CHANGE");
        filter.addAction("com.netease.vopen.tablet.docollect");
        activity.registerReceiver(collectReceiver, filter);

        // The true flag also delivers changes on URIs below the play-record URI.
        activity.getContentResolver().registerContentObserver(
                VideoPlayRecordTable.getUri(), true, playRecordObserver);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating without a parent means the root's XML layout params are not applied.
        rootView = inflater.inflate(R.layout.vopen_detail_page_layout, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same three objects registered in onCreate. activity is then nulled, so
        // refreshCollectState must not run after this.
        activity.unregisterReceiver(loginReceiver);
        activity.unregisterReceiver(collectReceiver);
        activity.getContentResolver().unregisterContentObserver(playRecordObserver);
        activity = null;
    }

}
