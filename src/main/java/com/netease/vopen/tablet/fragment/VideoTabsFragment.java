/*
 * Hosts the play screen's tab bar and loads each tab's fragment only when that tab is shown.
 * onCreateView builds the tabs. selectDefaultTab attaches the change listener and shows the course
 * tab once the activity has course info, and onTabChanged loads fragments as the user switches.
 * Fragments are looked up by tag so a tab's fragment is reused, while the commentsPending flag
 * lets a caller force a fresh comments fragment. The instance is retained, which keeps currentTab
 * across activity recreation.
 */
package com.netease.vopen.tablet.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.netease.util.activity.BaseFragment;
import com.netease.util.comment.fragment.HotNewCommentsFragment;
import com.netease.vopen.config.ChannelConfig;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.activity.VopenPlayActivity;

public class VideoTabsFragment extends BaseFragment implements
        TabHost.OnTabChangeListener {

    private TabHost tabHost;
    /**
     * Selected tab index: 0 is the course list, 1 related, 2 comments, matching the order
     * setupTabs adds them.
     */
    private int currentTab = 0;

    public static final String TAG_ALL_COURSE = "tab_all_course";
    public static final String TAG_RELATED = "tab_related";
    public static final String TAG_COMMENTS = "tab_comments";

    private View rootView;

    /**
     * When true, the next showTab for the comments tag replaces the existing comments fragment and
     * clears the flag.
     */
    private boolean commentsPending = false;

    private void showTab(String tag, int fragmentHolder) {
        FragmentManager fgm = getFragmentManager();
        // A tag already in the fragment manager means that fragment exists, so it is reused; only
        // the pending-comments case rebuilds it.
        if (fgm.findFragmentByTag(tag) == null) {
            BaseFragment fragment;
            if (TAG_COMMENTS.equals(tag)) {
                fragment = new HotNewCommentsFragment();
            } else if (TAG_RELATED.equals(tag)) {
                fragment = new VideoRelatedFragment();
            } else {
                fragment = new VideoAllCourseFragment();
			}
            fgm.beginTransaction().replace(fragmentHolder, fragment, tag)
                    .commit();
        } else if (commentsPending && TAG_COMMENTS.equals(tag)) {
            commentsPending = false;
            HotNewCommentsFragment fragment = new HotNewCommentsFragment();
            fgm.beginTransaction().replace(fragmentHolder, fragment, tag)
                    .commit();
        }

    }

    private void addTab(String tag, int label, int contentId) {
        View indicator = LayoutInflater.from(getActivity()).inflate(
                R.layout.video_play_tabs_tabwidget, null);
        ((TextView) indicator.findViewById(R.id.tabwidget_text))
                .setText(label);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(indicator);
        tabSpec.setContent(contentId);

        tabHost.addTab(tabSpec);
    }

    private void setupTabs() {
        // setup() must come before addTab because this TabHost is found by id rather than owned by
        // a TabActivity.
        tabHost.setup();
		addTab(TAG_ALL_COURSE, R.string.video_tab_all_course,
				R.id.video_all_courses);
        addTab(TAG_RELATED, R.string.video_tab_related, R.id.video_related);
        // In a restricted channel the comments tab is not added, so index 2 does not exist there.
        if(!ChannelConfig.isRestricted()){
            addTab(TAG_COMMENTS, R.string.video_tab_comments,
                    R.id.video_comments);
        }
    }

    public void selectDefaultTab() {
        if (((VopenPlayActivity) getActivity()).getCourseInfo() != null) {
            // The listener is attached before setCurrentTab, so a move to a retained nonzero index
            // reaches onTabChanged. The course tab is then loaded explicitly, because staying on
            // tab 0 fires no change.
            tabHost.setOnTabChangedListener(this);
            tabHost.setCurrentTab(currentTab);
            showTab(TAG_ALL_COURSE, R.id.video_all_courses);
        }
    }

    public void setCommentsPending(boolean pending){
        commentsPending = pending;
        // Setting the flag loads the comments tab right away; clearing it only stops a later
        // rebuild.
        if(commentsPending){
            showTab(TAG_COMMENTS,R.id.video_comments);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps fields such as currentTab and commentsPending when the
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_tabs, container,
                false);
		tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
        setupTabs();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onTabChanged(String tabId) {
		// Each branch loads that tab's fragment into its holder and records its index for
		// selectDefaultTab.
		if (TAG_ALL_COURSE.equals(tabId)) {
			showTab(tabId, R.id.video_all_courses);
            currentTab = 0;
        } else if (TAG_RELATED.equals(tabId)) {
            showTab(tabId, R.id.video_related);
            currentTab = 1;
        } else if (TAG_COMMENTS.equals(tabId)) {
            showTab(tabId, R.id.video_comments);
            currentTab = 2;
        }
    }
}
