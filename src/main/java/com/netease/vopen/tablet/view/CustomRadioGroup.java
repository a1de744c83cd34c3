/*
 * Horizontal selector that wraps each supplied CustomRadioButton in a focusable, clickable
 * container, adds optional dividers between containers and keeps at most one item selected. Sizes,
 * margins, dividers, item backgrounds and the background colour are stored first and are only read
 * inside setButtons, which builds the child views, so later calls to those setters do not change
 * existing children. A click on a container passes its id, which equals its array index, to
 * selectIndex. selectIndex restores the old item's normal background, applies the new item's
 * selected background by position (first, last or middle) and notifies the listener.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.vopen.tablet.R;

public class CustomRadioGroup extends LinearLayout implements View.OnClickListener {
	/**
	 * Drawable resource ids for the first, last and middle items in normal and selected states; 0
	 * means the current background is kept.
	 */
	int firstNormalBackground;
	int firstSelectedBackground;
	int lastNormalBackground;
	int lastSelectedBackground;
	int middleNormalBackground;
	int middleSelectedBackground;
	int itemWidth;
	int itemHeight;
	int backgroundColor;
	int dividerColor;
	/**
	 * -1 means no divider, 0 means a 1px line, and a value above 0 means a 1px-wide column holding
	 * a bar of this height.
	 */
	int dividerWidth;
	int marginLeft = 0;
	int marginRight = 0;
	//0 : flex
	//-2: wrap
	//other int: real size

	OnPositionChangedListener listener;
	CustomRadioButton buttons[];
	LinearLayout itemContainers[];
	Context context;
	/**
	 * Stays -1 until the first selectIndex, then holds the index last selected.
	 */
	int selectedIndex = -1;
	int count;

	public CustomRadioGroup(Context context) {
		super(context);
		this.dividerWidth = -1;
		this.context = context;
	}

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dividerWidth = -1;
		this.context = context;
	}

	/**
	 * select the index of button
	 * 
	 * @param index
	 *            must be between 0 and count - 1
	 */
	public void selectIndex(int index) {
		// Reselecting the current index does nothing, so the listener only fires on a real change.
		// With a single button, index 0 matches the first-item branch, so first-item backgrounds
		// take precedence over last-item ones.
		if (index != selectedIndex) {
			if (selectedIndex != -1) {
				// reset the selected item
				if (this.selectedIndex == 0) {
					if (firstNormalBackground != 0) {
						this.itemContainers[this.selectedIndex]
								.setBackgroundDrawable(this.context.getResources().getDrawable(
										firstNormalBackground));
					}
				} else if (this.selectedIndex == this.count - 1) {
					if (lastNormalBackground != 0) {
						this.itemContainers[this.selectedIndex]
								.setBackgroundDrawable(this.context.getResources().getDrawable(
										lastNormalBackground));
					}
				} else {
					if(middleNormalBackground!=0){
						this.itemContainers[this.selectedIndex]
								.setBackgroundDrawable(this.context.getResources().getDrawable(
										middleNormalBackground));
					}
				}
				// The old button is deselected after its background is restored; a zero normal
				// resource leaves the selected background on that container.
				buttons[this.selectedIndex].setSelected(false);
			}

			this.selectedIndex = index;
			// set new selection background
			if (this.selectedIndex == 0) {
				if (firstSelectedBackground!=0) {
					this.itemContainers[this.selectedIndex]
							.setBackgroundDrawable(this.context.getResources()
									.getDrawable(firstSelectedBackground));
				}
			} else if (this.selectedIndex == this.count - 1) {
				if (lastSelectedBackground!=0) {
					this.itemContainers[this.selectedIndex]
							.setBackgroundDrawable(this.context.getResources()
									.getDrawable(lastSelectedBackground));
				}
			} else {
				if (middleSelectedBackground!=0) {
					this.itemContainers[this.selectedIndex]
							.setBackgroundDrawable(this.context.getResources()
									.getDrawable(middleSelectedBackground));
				}
			}
			buttons[this.selectedIndex].setSelected(true);
			// The listener receives the new index only after both buttons and their backgrounds
			// have been updated.
			if (this.listener != null) {
				this.listener.onPositionChanged(this.selectedIndex);
			}
		}
	}

	/**
	 * Margins are applied only when the item width is WRAP_CONTENT, and only to items built by a
	 * later setButtons.
	 */
	public void setItemMargins(int leftM, int rightM) {
		this.marginLeft = leftM;
		this.marginRight = rightM;
	}

	/**
	 * set background for items must be called before setButtons()
	 * 
	 */
	public void setItemBackgrounds(int first_normal, int first_selected,
			int last_normal, int last_selected, int middle_normal,
			int middle_selected) {
		this.firstNormalBackground = first_normal;
		this.firstSelectedBackground = first_selected;
		this.lastNormalBackground = last_normal;
		this.lastSelectedBackground = last_selected;
		this.middleNormalBackground = middle_normal;
		this.middleSelectedBackground = middle_selected;
	}

	public void setOnSelectListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * called after setDivider, setItemSize, setItemBackgrounds
	 */
	public void setButtons(CustomRadioButton buttons[]) {
		this.buttons = buttons;
		this.count = buttons.length;
		this.itemContainers = new LinearLayout[count];
		for (int index = 0; index < this.count; index++) {
			this.itemContainers[index] = new LinearLayout(this.context);
			// The id equals the position, so onClick can pass v.getId() straight to selectIndex.
			this.itemContainers[index].setId(index);
			this.itemContainers[index].setFocusable(true);
			// The focus border is the default background; a non-zero normal background for the
			// item's position replaces it just below.
			this.itemContainers[index].setBackgroundResource(R.drawable.focus_border_half_trans_bg);
			this.itemContainers[index].setOnClickListener(this);
			if (index == 0) {
				if (firstNormalBackground != 0) {
					this.itemContainers[index]
							.setBackgroundDrawable(this.context.getResources()
									.getDrawable(firstNormalBackground));
				}
			} else if (index == this.count - 1) {
				if (lastNormalBackground != 0) {
					this.itemContainers[index]
							.setBackgroundDrawable(this.context.getResources()
									.getDrawable(lastNormalBackground));
				}
			} else {
				if (middleNormalBackground != 0) {
					this.itemContainers[index]
							.setBackgroundDrawable(this.context.getResources()
									.getDrawable(middleNormalBackground));
				}
			}
			LinearLayout.LayoutParams itemParam = null;
			// An itemWidth of 0 gives width 0 with weight 1, so items share the row equally.
			// WRAP_CONTENT (-2) wraps, optionally with a wrapped height, and adds the stored
			// margins. Any other value is used as an exact pixel width together with itemHeight.
			if (this.itemWidth == 0) {
				itemParam = new LinearLayout.LayoutParams(0, this.itemHeight,
						1.0F);
			} else if (this.itemWidth == LinearLayout.LayoutParams.WRAP_CONTENT) {
				if (this.itemHeight == LinearLayout.LayoutParams.WRAP_CONTENT) {
					itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				} else {
					itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, this.itemHeight);
				}
				itemParam.setMargins(this.marginLeft, 0, this.marginRight, 0);
			} else {
				itemParam = new LinearLayout.LayoutParams(this.itemWidth, this.itemHeight);
			}
			this.addView(this.itemContainers[index], itemParam);
			// Dividers go after every item except the last, so n items get n-1 dividers.
			if ((index != this.count - 1) && this.dividerWidth != -1) {
				if (this.dividerWidth == 0) {
					View divider = new View(this.context);
					divider.setBackgroundColor(this.dividerColor);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							1, this.itemHeight);
					this.addView(divider, params);
				} else {
					// For widths above 0, a 1px-wide column painted in the group's background
					// colour holds a vertically centred divider bar dividerWidth pixels tall.
					LinearLayout fullDivider = new LinearLayout(context);
					fullDivider.setOrientation(LinearLayout.HORIZONTAL);
					fullDivider.setBackgroundColor(this.backgroundColor);
					View divider = new View(this.context);
					divider.setBackgroundColor(this.dividerColor);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, dividerWidth);
					params.gravity = Gravity.CENTER_VERTICAL;
					fullDivider.addView(divider, params);
					LinearLayout.LayoutParams fullDividerParams = new LinearLayout.LayoutParams(
							1, this.itemHeight);
					this.addView(fullDivider, fullDividerParams);
				}
			}
		}
		for(int index=0;index<buttons.length;index++){
			LinearLayout.LayoutParams buttonParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each button gets half of the source_text_right_margin dimension as left and right
			// padding; for example 20px gives 10px on each side.
			buttons[index].setPadding((int)getResources().getDimension(R.dimen.source_text_right_margin)/2, 0,
					(int)getResources().getDimension(R.dimen.source_text_right_margin)/2, 0);
			itemContainers[index].addView(buttons[index], buttonParams);
		}
	}

	/**
	 * set the divider between the items must be called before setButtons()
	 * 
	 * @param width
	 *            :0 means straight line -1 means no divider >0 full divider
	 *            with background color
	 */
	public void setDivider(int color, int width) {
		this.dividerColor = color;
		this.dividerWidth = width;
	}

	/**
	 * 
	 * @param width
	 *            ->0 : flex -2: wrap others : real size
	 * @param height
	 * 			-2 : wrap
	 * 			others : real size
	 */
	public void setItemSize(int width, int height) {
		this.itemWidth = width;
		this.itemHeight = height;
	}

	@Override
	public void onClick(View v) {
		this.selectIndex(v.getId());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void setBackgroundColor(int color) {
		// The colour is stored so full dividers built later in setButtons match the group
		// background, which means it must be set before setButtons.
		this.backgroundColor = color;
		super.setBackgroundColor(color);
	}

	

}
