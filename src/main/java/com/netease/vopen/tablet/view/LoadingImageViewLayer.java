/*
 * Stacks three full-size layers in one frame: a bottom image, a LoadingImageView, and a top image
 * drawn over both. The two images take their drawables from the bottomDrawable and topDrawable XML
 * attributes, and fall back to a transparent color when an attribute is absent. All three children
 * are created in onFinishInflate, so they exist only when the view is inflated from a layout.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.vopen.tablet.R;

/**
 * 提供图片加载时的显示效果的view
 *
 */
public class LoadingImageViewLayer extends FrameLayout {

    /**
     * A value of -1 means the attribute was not given, and onFinishInflate then uses
     * android.R.color.transparent. The single-argument constructor never reads attributes, so both
     * ids stay at -1.
     */
    private int topResId = -1;
    private int bottomResId = -1;
    private ImageView topImage;
    private ImageView bottomImage;
    private LoadingImageView loadingView;

    public LoadingImageViewLayer(Context context) {
        super(context);
    }

    public LoadingImageViewLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageViewLayer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.LoadingImageViewLayer, defStyle, 0);
        bottomResId = array.getResourceId(R.styleable.LoadingImageViewLayer_bottomDrawable, -1);
        topResId = array.getResourceId(R.styleable.LoadingImageViewLayer_topDrawable, -1);
        array.recycle();
    }

    /**
     * Returns null until onFinishInflate has created the loading view.
     */
    public LoadingImageView getLoadingView() {
        return loadingView;
    }

    /**
     * Only valid after onFinishInflate has created the image views. getDrawable also accepts a
     * color resource, which is how the transparent fallback works.
     */
    public void setBottomDrawable(int res) {
        bottomImage.setImageDrawable(getResources().getDrawable(res));
    }
    
    public void setTopDrawable(int res) {
        topImage.setImageDrawable(getResources().getDrawable(res));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The children are built here rather than in the constructor, so they only exist once XML
        // inflation has finished.
        bottomImage = new ImageView(getContext());
        topImage = new ImageView(getContext());
        loadingView = new LoadingImageView(getContext());

        if (bottomResId != -1) {
            setBottomDrawable(bottomResId);
        } else {
            setBottomDrawable(android.R.color.transparent);
        }

        if (topResId != -1) {
            setTopDrawable(topResId);
        } else {
            setTopDrawable(android.R.color.transparent);
        }

        // The order of addView calls sets the stacking: bottom first, the loading view in the
        // middle, and the top image drawn last over both, each filling the frame.
        addView(bottomImage, params);
        addView(loadingView, params);
        addView(topImage, params);

        loadingView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
