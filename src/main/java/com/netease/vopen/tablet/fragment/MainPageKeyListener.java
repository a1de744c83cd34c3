/*
 * Drives the headline gallery from a D-pad or keyboard: left and right scroll it, and center or
 * Enter opens the selected headline.
 */
package com.netease.vopen.tablet.fragment;

import android.view.KeyEvent;
import android.view.View;

import vopen.response.CourseInfo;

class MainPageKeyListener implements View.OnKeyListener {

    final MainPageTopFragment fragment;

    MainPageKeyListener(MainPageTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events act, so each press is handled once and not again on release. Key-up
        // events fall through to false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                fragment.headlineGallery.scrollLeft();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                fragment.headlineGallery.scrollRight();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                int pos = fragment.headlineGallery.getSelectedItemIndex();
                if (fragment.headlines != null && fragment.headlines.size() > 0) {
                    CourseInfo item = fragment.headlines.get(pos);
                    fragment.openCoursePlayer(item);
                }
                // Center and Enter are consumed even when there are no headlines, so those keys
                // never reach other handlers.
                return true;
            }
        }
        // Returning false lets the view system handle every other key.
        return false;
    }
}
