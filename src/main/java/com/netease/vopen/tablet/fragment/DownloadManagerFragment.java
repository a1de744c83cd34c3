/*
 * Inflates the download management layout without attaching it to the container, leaving that to
 * the fragment manager; it holds no state or logic.
 */
package com.netease.vopen.tablet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.vopen.tablet.R;

/**
 * 下载管理：下载列表（R.id.fragment_download_list）和下载空间说明
 */
public class DownloadManagerFragment extends Fragment {

    /**
     * A public no-argument constructor lets the system recreate the fragment after a configuration
     * change or process restart.
     */
    public DownloadManagerFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_manager, container, false);
    }
}
