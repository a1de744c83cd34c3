/*
 * Callback that receives the new position each time a change is reported.
 */
package com.netease.vopen.tablet.view;

public interface OnPositionChangedListener {
	
	public void onPositionChanged(int position);
	
}
