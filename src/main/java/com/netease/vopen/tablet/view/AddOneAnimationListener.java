/*
 * Ties the popup's label to its slide-in animation: the label is shown when the animation starts,
 * and when it ends the label is hidden and the whole popup is dismissed.
 */
package com.netease.vopen.tablet.view;

import android.view.View;
import android.view.animation.Animation;

class AddOneAnimationListener implements Animation.AnimationListener {

    final AddOnePopup popup;

    AddOneAnimationListener(AddOnePopup addOnePopup) {
        popup = addOnePopup;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.label.setVisibility(View.GONE);
        popup.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        popup.label.setVisibility(View.VISIBLE);
    }

}
