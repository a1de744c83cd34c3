/*
 * Callback pair told when something opens and when it closes.
 */
package com.netease.vopen.tablet.view;

public interface ToggleCallback {
	void onOpen();
	void onClose();
}
