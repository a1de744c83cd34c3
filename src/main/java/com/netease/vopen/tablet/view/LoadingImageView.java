/*
 * Image view that fetches a picture through the shared ImageLoader and shows a placeholder until
 * the bitmap arrives. Each load cancels the previous request before starting a new one and keeps
 * the new request's id, so only the result for the latest request replaces the image. Detaching
 * from the window cancels the request and restores the placeholder.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import common.log.Logger;

import com.netease.vopen.tablet.R;

import vopen.image.ImageLoadListener;
import vopen.image.ImageLoader;

public class LoadingImageView extends ImageView implements
        ImageLoadListener {

    private static final String TAG = "LoadingImageView";

    private int placeholderResId = R.drawable.placard_loadding;

    private int requestId;

    private int state;

    private static final int MAX_RETRY = 3;

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startRequest(String url, int width, int height) {
        setImageResource(placeholderResId);
        // The returned id is kept so completions can be matched against it and the request can be
        // cancelled.
        requestId = ImageLoader.getInstance().load(url, width, height, this);
    }

    public void cancelRequest() {
        ImageLoader.getInstance().cancel(requestId);
    }

    public void setPlaceholder(int resId) {
        this.placeholderResId = resId;
    }

    @Override
    public void onRequestFailed(int requestId, int errorCode) {
    }

    @Override
    public void onRequestComplete(int requestId, Bitmap bitmap) {
        // Results for an older, replaced request are ignored.
        if (requestId == this.requestId) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void load(String url) {
        // Uses the view's current size, which is 0 by 0 before the first layout.
        loadWithSize(url, this.getWidth(), this.getHeight());
    }

    public void loadWithSize(String url, int width, int height) {
        this.state = 0;
        cancelRequest();
        startRequest(url, width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelRequest();
        // A reattached view shows the placeholder until load is called again.
        setImageResource(placeholderResId);
        Logger.log(TAG, "onDetachedFromWindow");
    }

}
