/*
 * Action-bar tab listener that binds one tab, identified by a fragment tag, to a container view in
 * the main activity. On selection it creates the tab's fragment on first use through the supplied
 * transaction, shows the container and records a click statistic. On unselection it hides the
 * container. The download-manager tab also shows or hides its list view, and either refreshes
 * download state or pauses progress updates in the application object.
 */
package com.netease.vopen.tablet.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import common.log.Logger;

import com.actionbarsherlock.app.ActionBar;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.fragment.CollectFragment;
import com.netease.vopen.tablet.fragment.DownloadManagerFragment;
import com.netease.vopen.tablet.fragment.HomePageFragment;
import com.netease.vopen.tablet.fragment.PlayRecordFragment;
import stats.StatisticsHelper;

class TabChangeListener implements ActionBar.TabListener {

    final VopenMainActivity activity;
    /**
     * Fragment tag for this tab. It is used both to look up an existing fragment and to choose
     * which fragment class to create.
     */
    String tag;
    /**
     * Id of the view hosting this tab's fragment. The fragment is placed into it on first
     * selection, and the view is shown or hidden with the tab.
     */
    int containerId;

    public TabChangeListener(VopenMainActivity activity, String tag, int container) {
        this.activity = activity;
        this.tag = tag;
        containerId = container;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Check if the fragment is already initialized
        Logger.error("VopenMainActivity","onTabSelected mTag = " + tag);
        // The fragment is looked up through the activity's fragment manager, so it survives tab
        // switches once it has been added.
        Fragment fragment = activity.fragmentManager.findFragmentByTag(tag);
        // A fragment is created only when none with this tag exists, so later selections reuse the
        // one the fragment manager already holds.
        if (null == fragment) {
            // If not, instantiate and add it to the activity
            if("vopen_home_page_fragment_tag".equals(tag)){
                fragment = new HomePageFragment();
            } else if("vopen_paly_record_fragment_tag".equals(tag)){
                fragment = new PlayRecordFragment();
            } else if("vopen_my_collect_fragment_tag".equals(tag)){
                fragment = new CollectFragment();
            } else if("vopen_download_manager_fragment_tag".equals(tag)){
                Log.v("VopenMainActivity", "vopen_download_manager_fragment_tag");
                fragment = new DownloadManagerFragment();
            }
            // do add container fragment;
            ft.replace(containerId, fragment, tag);
        }
        // make fragment container visible
        activity.findViewById(containerId).setVisibility(View.VISIBLE);

        // The download list is made visible explicitly because onTabUnselected sets it to GONE.
        // The null checks cover a fragment or view that does not exist yet, as on a first
        // selection whose transaction is still uncommitted.
        if("vopen_download_manager_fragment_tag".equals(tag)){
            DownloadManagerFragment f = (DownloadManagerFragment) activity.fragmentManager.findFragmentByTag(tag);
            if (null != f && null != f.getView()) f.getView().findViewById(R.id.fragment_download_list).setVisibility(View.VISIBLE);
            activity.app.refreshDownloadState();
        }

        if("vopen_home_page_fragment_tag".equals(tag)){
            // Each of the four known tags logs an ACTIONBAR_CLICK event labelled with that tab's
            // localized title; any other tag logs nothing.
            StatisticsHelper.onEvent(activity.activity.getApplicationContext(),"ACTIONBAR_CLICK",activity.getString(R.string.str_actioinbar_tab_home_page));
        } else if("vopen_paly_record_fragment_tag".equals(tag)){
            StatisticsHelper.onEvent(activity.activity.getApplicationContext(),"ACTIONBAR_CLICK",activity.getString(R.string.str_actioinbar_tab_play_record));
        } else if("vopen_my_collect_fragment_tag".equals(tag)){
            StatisticsHelper.onEvent(activity.activity.getApplicationContext(),"ACTIONBAR_CLICK",activity.getString(R.string.str_actioinbar_tab_my_collect));
        } else if("vopen_download_manager_fragment_tag".equals(tag)){
            StatisticsHelper.onEvent(activity.activity.getApplicationContext(),"ACTIONBAR_CLICK",activity.getString(R.string.str_actioinbar_tab_download_manager));
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Hide the fragment container
        activity.findViewById(containerId).setVisibility(View.GONE);
        // Mirrors the selection branch: hides the download list and pauses the application's
        // progress updates.
        if("vopen_download_manager_fragment_tag".equals(tag)){
            DownloadManagerFragment f = (DownloadManagerFragment) activity.fragmentManager.findFragmentByTag(tag);
            if (null != f && null != f.getView()) f.getView().findViewById(R.id.fragment_download_list).setVisibility(View.GONE);
            activity.app.pauseProgressUpdate();
        }
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }
}
