/*
 * Keeps the feedback form in step with typing. The submit button is enabled only while the text is
 * non-empty, and a counter label shows 500 minus the length of the text captured in
 * beforeTextChanged, with the number wrapped in a red font tag and rendered through Html.fromHtml.
 */
package com.netease.vopen.tablet.activity;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.netease.vopen.tablet.R;

class FeedBackTextWatcher implements TextWatcher {

    private CharSequence previousText;

    private int remainingCount;

    final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
        remainingCount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (TextUtils.isEmpty(s)) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }

        // Example: with 480 characters captured the label shows 20; past 500 the number goes
        // negative, as nothing clamps it.
        remainingCount = 500 - previousText.length();
        activity.remainCountView.setText(Html.fromHtml(String.format("%s%s%d%s%s"
                , activity.getResources().getString(R.string.str_input_tips_front), "<font color=\"#e80f0f\">"
                , remainingCount, "</font>", activity.getResources().getString(R.string.str_input_tips_tail))));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
