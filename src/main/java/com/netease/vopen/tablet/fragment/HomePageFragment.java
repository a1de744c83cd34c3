/*
 * Lays out the home page as a left pane and a right area with two stacked frames, of which only
 * one is visible at a time. onActivityCreated adds the left and top child fragments in one
 * transaction, and changeFragment switches the visible frame, adding the bottom fragment the first
 * time the type frame is shown. Each child is looked up by its tag before it is created, so a
 * fragment manager that already holds one does not get a second copy.
 */
package com.netease.vopen.tablet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.vopen.tablet.R;

import common.log.Logger;

public class HomePageFragment extends Fragment {
    private static final String TAG = "HomePageFragment";

    /**
     * Root view set by onCreateView; changeFragment reads it, so changeFragment must not be called
     * before the view exists.
     */
    public View contentView;

    /**
     * 切换首页右侧显示的分页
     * @param isTop true 显示顶部分页，false 显示分类分页
     */
    public void changeFragment(boolean isTop) {
        Logger.verbose(TAG, "changeFragment isTop is " + isTop);
        if (isTop) {
            contentView.findViewById(R.id.frame_home_page_top_fragment_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.frame_home_page_type_fragment_layout).setVisibility(View.GONE);

            // Adding only when the tag lookup fails keeps at most one top fragment per tag.
            MainPageTopFragment topFragment =
                    (MainPageTopFragment) getFragmentManager().findFragmentByTag(
                            "vopen_main_page_top_fragment_tag");
            if (topFragment == null) {
                topFragment = new MainPageTopFragment();
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_home_page_top_fragment_layout, topFragment,
                                "vopen_main_page_top_fragment_tag").commit();
            }

        } else {
            contentView.findViewById(R.id.frame_home_page_type_fragment_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.frame_home_page_top_fragment_layout).setVisibility(View.GONE);

            MainPageBottomFragment bottomFragment =
                    (MainPageBottomFragment) getFragmentManager().findFragmentByTag(
                            "vopen_main_page_bottom_fragment_tag");
            // The bottom fragment is created lazily here; nothing else in this class adds it.
            if (bottomFragment == null) {
                bottomFragment = new MainPageBottomFragment();
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_home_page_type_fragment_layout, bottomFragment,
                                "vopen_main_page_bottom_fragment_tag").commit();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.verbose(TAG, "onActivityCreated ");

        // Both missing children go into a single transaction, and the transaction is committed
        // even when nothing was added.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment leftFragment =
                getFragmentManager().findFragmentByTag("vopen_main_page_left_fragment_tag");
        if (leftFragment == null) {
            leftFragment = new MainPageLeftFragment();
            transaction.add(R.id.frame_home_page_left_fragment_layout, leftFragment,
                    "vopen_main_page_left_fragment_tag");
        }

        Fragment topFragment =
                getFragmentManager().findFragmentByTag("vopen_main_page_top_fragment_tag");
        if (topFragment == null) {
            topFragment = new MainPageTopFragment();
            transaction.add(R.id.frame_home_page_top_fragment_layout, topFragment,
                    "vopen_main_page_top_fragment_tag");
        }

        transaction.commit();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose(TAG, "onCreate");
    }

    /**
     * Inflated without a parent; the fragment manager attaches the returned view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.home_page_fragment, null);
        return contentView;
    }

}
