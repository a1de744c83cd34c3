/*
 * Callback interface through which a pair of x and y float coordinates is reported to a listener.
 */
package com.netease.vopen.tablet.activity;

public interface CoordinateChangeListener {
	void OnCoordinateChange(float x, float y);
}
