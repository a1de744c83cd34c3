/*
 * Draws a text button with an optional icon bitmap at its left padding. When percent is above zero
 * it also draws a filled progress strip near its bottom edge. onLayout recomputes the strip's
 * full-width bounds on every layout, and onDraw scales its right edge by percent, so setPercent
 * only stores the value and invalidates.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.vopen.tablet.R;

public class CourseButton extends TextView {
	private String namespace = "http://www.163.com/netease";
	private int iconResId = 0;
	private Bitmap iconBitmap = null;
	private int percent = 0;
	/**
	 * Full-width progress strip. It holds all zeros until the first onLayout, so a percent set
	 * before layout draws an empty rectangle.
	 */
	final Rect bounds = new Rect();
	private Paint paint = new Paint();
	private final Rect progressRect=new Rect();
	
	public CourseButton(Context context) {
		super(context);
	}

	public CourseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// The icon and percent come from attributes in the custom namespace; without an icon
		// attribute the default R.drawable.icon is decoded. The one-argument constructor reads
		// nothing, so it shows no icon until setIconBitmap or setIconResource is called.
		iconResId = attrs.getAttributeResourceValue(namespace, "icon",
				R.drawable.icon);
		iconBitmap = BitmapFactory.decodeResource(getResources(), iconResId);
		percent = attrs.getAttributeIntValue(namespace, "percent", 0);
	}
	
	public void setPercent(int percent){
	    this.percent=percent;
	    invalidate();
	}
	
	public void setIconBitmap(Bitmap bm) {
		this.iconBitmap = bm;
		invalidate();
	}

	public void setIconResource(int resId) {
		this.iconBitmap = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (iconBitmap != null) {
			canvas.drawBitmap(iconBitmap, getPaddingLeft(), (getHeight() - iconBitmap.getHeight()) / 2, null);
		}
		if(percent>0){
			progressRect.set(bounds);
			// The width is scaled by percent/100; for example bounds 10..190 with percent 50 give
			// right = 10 + 180 * 0.5 = 100.
			progressRect.right=progressRect.left+(int)(progressRect.width()*(percent/100f));
			paint.reset();
			paint.setColor(0xff4e3314);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawRect(progressRect, paint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		float density = getResources().getDisplayMetrics().density;
		// The strip is inset 5dp on both sides and runs from 10dp to 7dp above the bottom. With
		// density 2 on a 200x100 view this gives left 10, right 190, top 80, bottom 86.
		bounds.left= (int) (5 * density);
		bounds.right=(int) (right - left - 5 * density);
		bounds.top= (int) (bottom - top - 10 * density);
		bounds.bottom=(int)(bottom - top - 7*density);
	}

}
