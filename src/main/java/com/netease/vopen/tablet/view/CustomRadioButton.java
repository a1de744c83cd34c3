/*
 * Base for items placed in CustomRadioGroup, which calls setSelected(true) or setSelected(false)
 * on them as the selection moves.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class CustomRadioButton extends LinearLayout {

	public CustomRadioButton(Context context) {
		super(context);
	}

	public abstract void setSelected(boolean selected);
}
