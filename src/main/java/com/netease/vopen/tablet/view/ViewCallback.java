package com.netease.vopen.tablet.view;

import android.view.View;

public interface ViewCallback {
	void onAttach(View myView);
	void onShow();
	void onHide();
}
