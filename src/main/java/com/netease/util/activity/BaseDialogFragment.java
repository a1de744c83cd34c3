/*
 * Lets dialog fragments show a short toast from a string resource; the getActivity check skips the
 * toast while the fragment is detached and has no context.
 */
package com.netease.util.activity;

import android.support.v4.app.DialogFragment;
import android.widget.Toast;

/**
 * 对话框 Fragment 基类: 提示
 */
public class BaseDialogFragment extends DialogFragment {

    public void showMessage(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}
