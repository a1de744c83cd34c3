/*
 * Lets fragments show a short toast from a string resource or a text, and does nothing while the
 * fragment is detached from an activity.
 */
package com.netease.util.activity;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Fragment 基类: 提示
 */
public class BaseFragment extends Fragment {

    /**
     * Must be called while attached, because getString throws IllegalStateException otherwise,
     * before the null check in Tips(String) is reached.
     */
    public void Tips(int resId) {
        Tips(getString(resId));
    }

    public void Tips(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
