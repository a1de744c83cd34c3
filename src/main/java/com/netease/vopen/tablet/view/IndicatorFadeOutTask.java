/*
 * Plays a quick fade-out animation on the indicator. The animation is loaded on the first run and
 * reused afterwards, and the indicator receives its callbacks.
 */
package com.netease.vopen.tablet.view;

import android.view.animation.AnimationUtils;

import com.netease.vopen.tablet.R;

class IndicatorFadeOutTask implements Runnable {

	final Indicator indicator;
	
	IndicatorFadeOutTask(Indicator indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public void run() {
		if (indicator.animation == null) {
			indicator.animation = AnimationUtils.loadAnimation(indicator.getContext(), 
        			R.anim.fade_out_fast);
        	indicator.animation.setAnimationListener(indicator);
        }
        
        indicator.startAnimation(indicator.animation);
	}
}
