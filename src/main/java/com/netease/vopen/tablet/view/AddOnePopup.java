/*
 * Small transparent popup that shows one label and animates it in; the animation listener hides
 * the label and closes the popup when the animation finishes. showAtLocation relies on the label
 * and the animation that the constructor builds through initViews.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.vopen.tablet.R;

public class AddOnePopup extends PopupWindow {

    private View contentView;

    // 加1标签
    TextView label;

    private Animation slideInAnimation;

    private Context context;

    public AddOnePopup(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.addone, null);
        this.setContentView(contentView);
        
        // 初始化变量
        initViews();
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is a fixed 100 pixels, not scaled by density, while the width wraps the label.
        this.setHeight(100);
        this.setBackgroundDrawable(this.context.getResources().getDrawable(android.R.color.transparent));
        this.setFocusable(true);
    }

    private void initViews() {
        if (contentView != null) {
            label = (TextView) contentView.findViewById(R.id.addone);

            slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
            slideInAnimation.setAnimationListener(new AddOneAnimationListener(this));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Resetting lets a repeated show replay the animation from its start; the animation begins
        // only after the window is showing.
        slideInAnimation.reset();
        label.setVisibility(View.VISIBLE);
        super.showAtLocation(parent, gravity, x, y);
        label.startAnimation(slideInAnimation);
    }

}
