/*
 * Builds a fixed-width popup list of text items and places it near a given point, flipping it
 * sideways or vertically so it stays inside the window's visible frame. Items are added first with
 * addItem; each showDropdown or showWithDismiss call closes any open popup and creates a fresh
 * ListView and PopupWindow. A click closes the popup and reports the chosen item's id to the
 * ItemSelectListener, and dismiss listeners clear the popupWindow reference however the popup
 * closes.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.vopen.tablet.R;

import java.util.ArrayList;

import vopen.image.DisplayUtils;

public class DropdownMenu implements AdapterView.OnItemClickListener {

    /**
     * Null whenever no menu is open, since dismissPopup resets it; positionPopup needs it
     * non-null.
     */
    public PopupWindow popupWindow;

    private Context context;

    /**
     * DropdownMenuItem objects in insertion order; the same list backs the adapter of every menu
     * shown.
     */
    private ArrayList items = new ArrayList();

    private ItemSelectListener listener;

    public DropdownMenu(Context context) {
        this.context = context;
    }

    /**
     * Returns the list's height when limited to the given width and to the popup's maximum
     * available height at the anchor, so a long list is capped instead of running past the screen.
     */
    private int measureHeight(View anchorView, PopupWindow popupWindow, View contentView, int width, int bottomPadding) {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(popupWindow.getMaxAvailableHeight(anchorView), View.MeasureSpec.AT_MOST));
        return contentView.getMeasuredHeight();
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void addItem(int id, int resId) {
        addItem(id, context.getResources().getString(resId));
    }

    /**
     * Duplicate ids are accepted here, but onItemClick reports only the id, so two items sharing
     * one cannot be told apart.
     */
    public void addItem(int id, String text) {
        DropdownMenuItem i = new DropdownMenuItem(this, id, text);
        items.add(i);
    }

    /**
     * 显示dropdown menu
     * 
     * @param attachAnchor
     *            需要下拉的控件
     * @param dropdownMargx
     *            下拉控件x坐标的偏移值
     * @param dropdownMarginy
     *            下拉控件y坐标的偏移值
     * @param windowBorderMargin
     *            菜单超出窗口底部而向上翻转时额外偏移的距离
     */
    public void showDropdown(View attachAnchor, int dropdownMargx, int dropdownMarginy, int windowBorderMargin) {

        dismissPopup();

        ListView listView = new ListView(context);
        listView.setBackgroundResource(R.drawable.menu_dropdown_bk);
        listView.setAdapter(new MenuAdapter(this, context, R.layout.pop_item, items));
        listView.setOnItemClickListener(this);
        // 禁止footer下方出现分割线
        listView.setFooterDividersEnabled(false);
        // 分割线的颜色
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.gray)));
        // 分割线的高度
        listView.setDividerHeight((int) DisplayUtils.dpToPx(context, 1));
        // 选中时的背景
        listView.setSelector(context.getResources().getDrawable(R.drawable.pop_item_selector));
        listView.setOnItemClickListener(this);

        // 156 dp, for example 312 pixels at density 2; positionPopup computes the same width to
        // place the list.
        int width = (int) DisplayUtils.dpToPx(context, 156);
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 使用后退键可以取消菜单
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.AnimationPopLeftRight);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        // The height is measured before showing so the placement below can check whether the list
        // fits under the point.
        int height = measureHeight(attachAnchor, popupWindow, listView, width, 0);
        Rect r = new Rect();
        attachAnchor.getWindowVisibleDisplayFrame(r);

        int ox = 0, oy = dropdownMarginy;
        // Coordinates are window-relative because of NO_GRAVITY. Example: width 312, r.right 1280,
        // x 1100 gives 1412, past 1280, so the menu opens leftward at 788 with the right-to-left
        // animation.
        if (dropdownMargx + width > r.right) {
            ox = dropdownMargx - width;
            // Flips upward when the bottom would pass the visible frame: y 600, height 400 and
            // frame bottom 800 give a top of 600 - 400 - windowBorderMargin.
            if (dropdownMarginy + height > r.bottom) {
                oy = dropdownMarginy - height - windowBorderMargin;
            }

            this.popupWindow.setAnimationStyle(R.style.AnimationPopRightLeft);

        } else {
            ox = dropdownMargx;
            if (dropdownMarginy + height > r.bottom) {
                oy = dropdownMarginy - height - windowBorderMargin;
            }

            this.popupWindow.setAnimationStyle(R.style.AnimationPopLeftRight);
        }

        popupWindow.showAtLocation(attachAnchor, Gravity.NO_GRAVITY, ox, oy);

        popupWindow.setOnDismissListener(new MenuDismissListener(this));
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Like showDropdown, but the placement prefers to sit above the given y and drops below only
     * when that would pass the top of the visible frame.
     */
    public void showWithDismiss(View attachAnchor, int dropdownMargx, int dropdownMarginy, int windowBorderMargin) {

        dismissPopup();

        ListView listView = new ListView(context);
        listView.setBackgroundResource(R.drawable.menu_dropdown_bk);
        listView.setAdapter(new MenuAdapter(this, context, R.layout.pop_item, items));
        listView.setOnItemClickListener(this);
        // 禁止footer下方出现分割线
        listView.setFooterDividersEnabled(false);
        // 分割线的颜色
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.gray)));
        // 分割线的高度
        listView.setDividerHeight((int) DisplayUtils.dpToPx(context, 1));
        // 选中时的背景
        listView.setSelector(context.getResources().getDrawable(R.drawable.pop_item_selector));
        listView.setOnItemClickListener(this);

        int width = (int) DisplayUtils.dpToPx(context, 156);
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 使用后退键可以取消菜单
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(R.style.AnimationPopLeftRight);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // Set before positioning, so any dismissal after showing clears the reference.
        popupWindow.setOnDismissListener(new MenuDismissHandler(this));
        positionPopup(attachAnchor, dropdownMargx, dropdownMarginy, windowBorderMargin);
    }

    /**
     * Needs popupWindow to exist, as showWithDismiss sets it up; called on a menu already showing,
     * it moves it and keeps its size.
     */
    public void positionPopup(View attachAnchor, int dropdownMargx, int dropdownMarginy, int windowBorderMargin) {
        int width = (int) DisplayUtils.dpToPx(context, 156);
        View contentView = popupWindow.getContentView();
        int height = measureHeight(attachAnchor, popupWindow, contentView, width, 0);
        // Example: y 500 and height 300 put the top at 200; if the frame top is 250 the list moves
        // to 500 plus the margin, just below the point.
        int y = dropdownMarginy - height;
        Rect r = new Rect();
        attachAnchor.getWindowVisibleDisplayFrame(r);

        int ox = 0;
        if (dropdownMargx + width > r.right) {
            ox = dropdownMargx - width;
            if (y < r.top) {
                y = y + height + windowBorderMargin;
            }

            popupWindow.setAnimationStyle(R.style.AnimationPopRightLeft);

        } else {
            ox = dropdownMargx;
            if (y < r.top) {
                y = y + height + windowBorderMargin;
            }

            popupWindow.setAnimationStyle(R.style.AnimationPopLeftRight);
        }

        if (popupWindow.isShowing()) {
            // -1 表示保持当前的宽高
            popupWindow.update(ox, y, -1, -1);
        } else {
            popupWindow.showAtLocation(attachAnchor, Gravity.NO_GRAVITY, ox, y);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Closes first, then passes the item's id from addItem, not its row position, to the
        // listener.
        dismissPopup();
        if (listener != null) {
            DropdownMenuItem mi = (DropdownMenuItem) parent.getAdapter().getItem(position);
            listener.onItemSelected(mi.id);
        }
    }

}
