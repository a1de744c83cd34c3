/*
 * Draws a storage ring. A full circle is drawn in the available colour, then, starting at 12
 * o'clock, a clockwise arc of usedDegree degrees in the used colour, followed by an arc of
 * selectedDegree degrees in the selected colour, with a label and a bitmap at the centre.
 * setDegrees, setInset and setTextSize store their values and invalidate, and onDraw derives the
 * ring rectangle from the view size on each draw. inset serves both as the stroke width and as the
 * margin around the ring.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import common.log.Logger;

import com.netease.vopen.tablet.R;

public class DiskVolumeView extends View {

    private Paint textPaint;

    private Paint usedPaint;

    private Paint availablePaint;

    private Paint selectedPaint;

    private RectF arcRect = new RectF();

    private Bitmap centerBitmap;

    private float usedDegree = 0.0f;

    private float selectedDegree = 0.0f;

    /**
     * Stroke width and margin in pixels. This 24 is scaled by density once in initPaints, while
     * setInset takes raw pixels.
     */
    private int inset = 24;

    /**
     * Raw pixel size, not scaled by density.
     */
    private int textSize = 14;

    public DiskVolumeView(Context context) {
        super(context);
        initPaints(context);
    }

    public DiskVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }
    public DiskVolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }
    private void initPaints(Context context){

        float density = context.getResources().getDisplayMetrics().density;
        // Each constructor calls initPaints once, so the 24dp default is scaled once per instance;
        // for example density 2 gives 48px.
        inset =(int) (inset * density) ;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(5);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));

        usedPaint = new Paint();
        usedPaint.setStyle(Paint.Style.STROKE);
        usedPaint.setStrokeWidth(inset);
        usedPaint.setColor(getResources().getColor(R.color.used_volume));
        usedPaint.setAntiAlias(true);

        availablePaint = new Paint();
        availablePaint.setStyle(Paint.Style.STROKE);
        availablePaint.setStrokeWidth(inset);
        availablePaint.setColor(getResources().getColor(R.color.available_volume));
        availablePaint.setAntiAlias(true);

        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(inset);
        selectedPaint.setColor(getResources().getColor(R.color.selected_volume));
        selectedPaint.setAntiAlias(true);
        centerBitmap = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.disk_volumn_view_bg)).getBitmap();
    }


    /**
     * draw text in the center of the disc
     * @param canvas
     * @param text
     * @param alignment
     * @param cx
     * @param cy
     */
    private void drawCenteredText(Canvas canvas, String text,
                                  Paint.Align alignment, float cx, float cy) {


        // Horizontal centring comes from textPaint's CENTER alignment set in initPaints; cy is
        // used as the text baseline, not its vertical middle.
        canvas.drawText(text, cx, cy, textPaint);
    }

    /**
     * Both values are sweep angles in degrees, drawn one after the other from the top of the ring.
     */
    public void setDegrees(float used, float selected) {
        this.selectedDegree = selected;
        this.usedDegree = used;
        Logger.log("DiskVolumeView", "mUsedDegree " + this.usedDegree + "|mSelectedDegree " + this.selectedDegree);
        invalidate();
    }

    public void setInset(int value) {
        this.inset = value;
        usedPaint.setStrokeWidth(value);
        availablePaint.setStrokeWidth(value);
        selectedPaint.setStrokeWidth(value);
        invalidate();
    }

    public void setTextSize(int value) {
        this.textSize = value;
        textPaint.setTextSize(value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int half = inset;
        int left = half;
        int bottom = getHeight();
        // Trace with inset 24 on a 200x200 view: left is 24 and right is 200 - 48 = 152, so the
        // diameter is 128 and the rectangle is 24,48,152,176, a square resting inset pixels above
        // the bottom. The stroke is centred on this path, so half of its width extends outside the
        // rectangle.
        int right = getWidth() - half * 2;
        arcRect.set(left, bottom - (right - left) - half, right, bottom - half);

        canvas.drawArc(arcRect, 0.0f, 360.0f, false, availablePaint);

        // -90 starts the arc at the top and positive sweeps run clockwise; the selected arc starts
        // where the used arc ends.
        canvas.drawArc(arcRect, -90f, usedDegree , false, usedPaint);
        canvas.drawArc(arcRect, -90f + usedDegree , selectedDegree, false,
                selectedPaint);

        drawCenteredText(canvas, getResources().getString(R.string.str_disc_volume),
                Paint.Align.CENTER, arcRect.centerX(), arcRect.centerY());

        // The bitmap is drawn after the label, so it covers the text wherever the two overlap.
        canvas.drawBitmap(centerBitmap, arcRect.centerX() - centerBitmap.getWidth() / 2,
                arcRect.centerY() - centerBitmap.getHeight() / 2, null);

    }
}
