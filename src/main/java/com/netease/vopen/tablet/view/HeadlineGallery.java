/*
 * Headline carousel that ties a MyGallery to an Indicator and to title and description labels
 * found among its inflated children. The adapter exposes a virtual position range that
 * getRealPosition maps back to real items. Each gallery selection updates the indicator's size,
 * the labels and the stored real position. onFinishInflate must have run before setAdapter or
 * setOnItemClickListener, which use the gallery without a null check.
 */
package com.netease.vopen.tablet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.adapter.HeadlineGalleryAdapter;

import vopen.response.CourseInfo;

public class HeadlineGallery extends LinearLayout implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "HeadlineGallery";

    private MyGallery gallery;

    private Indicator indicator;

    private TextView titleView;

    private TextView descriptionView;

    private int selectedPosition;

    private HeadlineGalleryAdapter adapter;

    public HeadlineGallery(Context context) {
        this(context, null);
    }

    public HeadlineGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void stopAutoPlay() {
        if (gallery != null)
            gallery.stopAutoScroll();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.gallery.setOnItemClickListener(listener);
    }

    public void setAdapter(HeadlineGalleryAdapter adapter) {
        this.adapter = adapter;
        this.gallery.setAdapter(adapter);
        if (this.adapter != null) {
            // The gallery starts on the virtual position the adapter gives for real item 0, so it
            // opens on the first headline.
            this.gallery.setSelection(this.adapter.getVirtualPosition(0));
        }
    }

    public void setAutoPlay(boolean isAutoPlay){
        if(this.gallery!=null)
            this.gallery.setAutoScroll(isAutoPlay);
    }
    /**
     * Maps the stored position through getRealPosition, which requires setAdapter to have been
     * called first.
     */
    public int getSelectedItemIndex() {
        return this.adapter.getRealPosition(this.selectedPosition);
    }

    public void scrollLeft(){
        gallery.scrollLeft();
    }

    public void scrollRight(){
        gallery.scrollRight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gallery = (MyGallery) this.findViewById(R.id.my_gallery);
        gallery.setOnItemSelectedListener(this);

        indicator = (Indicator) this.findViewById(R.id.headline_indicator);
        titleView = (TextView) this.findViewById(R.id.headline_title);
        descriptionView = (TextView) this.findViewById(R.id.headline_description);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The indicator's dots are rebuilt only when the real item count changes.
        int count = this.adapter.getRealCount();
        if (this.indicator.getCount() != count) {
            this.indicator.setCount(count);
        }
        int realPosition = this.adapter.getRealPosition(position);
        // The item is looked up by its real position, not by the gallery position.
        CourseInfo item = (CourseInfo)parent.getItemAtPosition(realPosition);
        this.titleView.setText(item.title);
        this.descriptionView.setText(item.description);
        this.indicator.setCurrentIndex(realPosition);
        this.selectedPosition = realPosition;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
