/*
 * Shared base for screens that show courses in a horizontal grid with a detail panel on the right.
 * A keyword from onText, and the source held in source, are used to filter the application's
 * course list. The results are copied into courseList, and subclasses redraw from it in
 * refreshCourses. The detail panel slides in with enterAnimation and out with exitAnimation. This
 * fragment listens to both animations and uses them to scroll the course view and to reset its
 * state. Views and animations are bound in onActivityCreated, so onText, onList, refreshList and
 * toggleDetail depend on that having run first.
 */
package com.netease.vopen.tablet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.util.activity.BaseFragment;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.callback.CourseInfoCallback;
import com.netease.vopen.callback.TextListCallback;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.adapter.CourseBaseAdapter;
import com.netease.vopen.tablet.view.CourseSourceRadioButton;
import com.netease.vopen.tablet.view.CustomRadioGroup;
import com.netease.vopen.tablet.view.NeteaseHorizontalScrollView;
import com.netease.vopen.tablet.view.OnPositionChangedListener;
import com.netease.vopen.tablet.view.TriggerCallback;

import common.log.Logger;
import app.util.DeviceInfo;
import com.netease.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import vopen.response.CourseInfo;

/**
 * grid列表公用方法
 * 
 */
public abstract class CoursePlacardFragment extends BaseFragment implements Animation.AnimationListener, TextListCallback
{
    private static final String TAG = "CoursePlacardFragment";

    private static final String COURSE_INFO_TAG = "course_info_tag";

    CourseInfo courseInfo;

    CourseInfoCallback courseCallback;

    public View rootView;

    // grid课程list数据
    public List courseList = new ArrayList();

    public Context context;

    public CourseBaseAdapter adapter;

    public GridView gridView;

    protected NeteaseHorizontalScrollView courseScrollView;

    FrameLayout detailLayout;

    private Animation enterAnimation;

    private Animation exitAnimation;

    /**
     * Pixel sizes read once in onCreate, from DeviceInfo and the dimension resources; adjustScroll
     * uses them to work out how far the course view must move.
     */
    private int screenWidth, leftColumnWidth, rightDetailWidth;

    private FragmentManager fragmentManager;

    FragmentTransaction fragmentTransaction;

    VopenDetailFragment detailFragment;

    private ImageView leftFlagView;

    private ImageView rightFlagView;

    View selectedView;

    private CustomRadioGroup sourceGroup;

    /**
     * Labels for the source filter buttons, in button order; index 0 means every source, and
     * queryCourses passes it on as null.
     */
    final String[] sourceNames = new String[] { "全部来源", "国内", "国外", "TED" };

    /**
     * Index into sourceNames that initSourceGroup preselects.
     */
    int selectedSource = 0;

    public String keyword = null;

    public String source = sourceNames[0];

    private OnPositionChangedListener sourceChangeListener = new PlacardCheckListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new PlacardItemClickListener(this);

    private View.OnClickListener clickListener = new PlacardToggleClickListener(this);

    /**
     * Screen position whose x value, location[0], adjustScroll adds to offset to find the left
     * edge of the area it keeps beside the detail panel.
     */
    int[] location = new int[2];

    int offset = 0;

    // scrollView+detail动画后移动次数统计
    private int scrollCount = 0;

    private TriggerCallback scrollListener = new PlacardScrollListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getActivity();
        screenWidth = DeviceInfo.getScreenWidth(context);
        leftColumnWidth = (int) getResources().getDimension(R.dimen.left_column_width);
        rightDetailWidth = (int) getResources().getDimension(R.dimen.right_detail_page_width);
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containter, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.placard_with_detail_page, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Logger.info(TAG, "CoursePlacardFragment..... onActivityCreated()");
        courseScrollView = (NeteaseHorizontalScrollView) rootView.findViewById(R.id.netease_hroi_course_layout);
        gridView = (GridView) rootView.findViewById(R.id.grid_enjoy_course);
        detailLayout = (FrameLayout) rootView.findViewById(R.id.frame_course_detail_layout);
        leftFlagView = (ImageView) rootView.findViewById(R.id.img_left_content_flag);
        rightFlagView = (ImageView) rootView.findViewById(R.id.img_right_content_flag);

        enterAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_from_right);
        // Both animations report to this fragment: onAnimationStart scrolls for the entering
        // panel, and onAnimationEnd finishes the hide for the exit.
        enterAnimation.setAnimationListener(this);
        exitAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_to_right);
        exitAnimation.setAnimationListener(this);

        gridView.setOnItemClickListener(itemClickListener);

        int coloumnCount = getResources().getInteger(R.integer.course_gridview_rownums);

        gridView.setOnItemSelectedListener(new PlacardGridSelectListener(this, coloumnCount));

        courseScrollView.setScrollListener(scrollListener);
    }

    /**
     * Stores the callback and hands it the current courseInfo at once, which is null until
     * something assigns that field.
     */
    public void bindCallback(CourseInfoCallback callback)
    {
        this.courseCallback = callback;
        callback.onCourse(this.courseInfo);
    }

    /**
     * Returns null when keyword is null or empty, and no query runs. Otherwise the all-sources
     * label and the keyword "全部" are each replaced by null before filterCourses is called. For
     * example, keyword "全部" with source "国内" becomes filterCourses(null, "国内", null). Only the
     * local parameters are changed; the keyword and source fields keep their values.
     */
    private List queryCourses(String keyword, String source)
    {
        List dataList = null;
        if (!StringUtils.isEmpty(keyword))
        {
            if (source.equals(sourceNames[0]))
            {
                source = null;
            }

            if (keyword.equals("全部"))
            {
                keyword = null;
            }

            dataList = ((VopenApplication) getActivity().getApplication()).getCourseList().filterCourses(keyword, source, null);
        }

        return dataList;
    }

    @Override
    public void onText(String text)
    {
        if (text != null)
        {
            if (!text.equals(this.keyword))
            {
                this.keyword = text;
                this.refreshList();
            }
        }
        else
        { // 文字为空时收起详情页面
            if (detailLayout.getVisibility() == View.VISIBLE)
            {
                hideDetail();
                // The panel is set GONE straight away instead of waiting for the exit animation to
                // end.
                detailLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onList(List courseList)
    {
        selectedView = null;
        this.courseList.clear();
        if (courseList != null)
        {
            this.courseList.addAll(courseList);
        }
        //如果详情页已显示，刷新时先隐藏- 如果已在隐藏状态，不需要处理
        if (detailLayout.getVisibility() == View.VISIBLE)
        {
            hideDetail();
            detailLayout.setVisibility(View.GONE);
        }

        refreshCourses();
    }

    /**
     * Called at the end of onList, once courseList holds the new data.
     */
    public abstract void refreshCourses();

    public void hideDetail()
    {
        if (detailLayout.getVisibility() == View.VISIBLE)
        {
            detailLayout.startAnimation(exitAnimation);
        }
    }

    /**
     * True when the content width from getContentWidth, plus the left and right padding, is wider
     * than the measured view. For example, an 800-pixel view with 760 of content and 20 + 20
     * padding gives 800 < 800, which is false. With no child the result is false.
     */
    private boolean isScrollable(HorizontalScrollView scrollView)
    {
        ViewGroup childView = (ViewGroup) scrollView.getChildAt(0);
        if (childView == null)
        {
            return false;
        }

        return scrollView.getMeasuredWidth() < getContentWidth(scrollView) + scrollView.getPaddingLeft() + scrollView.getPaddingRight();
    }

    /**
     * Treats the right end as reached gridview_width_remain pixels before the real content end.
     * For example, with content 2000, remain 40 and width 800, scrollX 1100 gives 1900 < 1960,
     * which is true. At scrollX 1160 it gives 1960, which is not less than 1960. With an empty
     * child, endPos stays 0 and the result is false.
     */
    private boolean canScrollRight(HorizontalScrollView scrollView)
    {
        boolean scrollable = false;
        ViewGroup childView = (ViewGroup) scrollView.getChildAt(0);
        if (childView != null)
        {
            int endPos = 0;
            if (childView.getChildCount() > 0)
            {
                int remainPixel = (int) getResources().getDimension(R.dimen.gridview_width_remain);
                endPos = getContentWidth(scrollView) - remainPixel;
            }
            scrollable = scrollView.getScrollX() + scrollView.getMeasuredWidth() < endPos;
        }

        return scrollable;
    }

    /**
     * The mirror of canScrollRight: true only once scrollX has passed gridview_width_remain. With
     * an empty child, startPos is 0, so any positive scrollX counts.
     */
    private boolean canScrollLeft(HorizontalScrollView scrollView)
    {
        boolean scrollable = false;
        ViewGroup childView = (ViewGroup) scrollView.getChildAt(0);
        if (childView != null)
        {
            int startPos = 0;
            if (childView.getChildCount() > 0)
            {
                int remainPixel = (int) getResources().getDimension(R.dimen.gridview_width_remain);
                startPos = remainPixel;
            }
            scrollable = scrollView.getScrollX() > startPos;
        }

        return scrollable;
    }

    // 缓存的内容宽度，-1表示尚未测量
    private int scrollWidth = -1;

    /**
     * Adds the single child's width to its left and right FrameLayout margins; the local named
     * leftMargin holds the width plus the left margin. For example, a width of 1800 with margins
     * 20 and 30 gives 1850. The casts require the child to be a LinearLayout whose params are
     * FrameLayout.LayoutParams.
     */
    private int getContentWidth(HorizontalScrollView scrollView) {
        if (scrollView == courseScrollView && scrollWidth != -1)
        {
            return scrollWidth;
        }

        //scrollView的宽度，包括可视区和不可视区
        LinearLayout childView = (LinearLayout) scrollView.getChildAt(0);

        scrollWidth = childView.getWidth();
        int leftMargin = scrollWidth + ((FrameLayout.LayoutParams) childView.getLayoutParams()).leftMargin;

        scrollWidth = leftMargin + ((FrameLayout.LayoutParams) childView.getLayoutParams()).rightMargin;

        return scrollWidth;
    }

    /**
     * Takes screenWidth minus (location[0] + offset) as the room left of the screen's right edge.
     * If the detail panel is wider than that room, the view scrolls right by the shortfall.
     * Otherwise it scrolls back left when location[0] lies inside the left column. For example,
     * screen 1280, location[0] 700, offset 100 and panel 600 give room 480 and a scroll of +120.
     * With enough room and location[0] 150 against a column of 200, it scrolls by -50.
     */
    private void adjustScroll() {
        //目前scroollView的实际宽度：（距离左侧）
        int scrollViewLeftColumnWidth = location[0] + offset;

        //scrollView向右拉伸的合计宽度：右侧
        int scrollRightStretchWidth = screenWidth - scrollViewLeftColumnWidth;

        //scrollView需要向右拉伸的实际宽度
        int distance = rightDetailWidth - scrollRightStretchWidth;

        if (distance > 0) {
            // 曲目内容区域拉宽
            courseScrollView.scrollBy(distance, 0);

            scrollCount++;
        } else {//scrollView向左拉过，则回退
            if (leftColumnWidth > location[0]) {
                int distanceback = location[0] - leftColumnWidth;
                courseScrollView.scrollBy(distanceback, 0);

                scrollCount++;
            }
        }

        // Runs only when scrollCount is still 0. Because the step itself raises the count, it
        // happens at most once until onAnimationEnd resets scrollCount.
        if (scrollCount == 0) {
            courseScrollView.scrollBy(1, 0);

            scrollCount++;
        }
    }

    final void showLeftRightFlag() {
        Log.d(TAG, "showLeftRightFlag");
    }

    final void refreshList()
    {
        // A null or empty result, which includes an empty keyword, shows the no-data layout, hides
        // the course scroller and closes the detail panel. Otherwise onList loads the results and
        // the two visibilities are switched back.
        List list = queryCourses(keyword, source);

        // 没有查询到课程
        LinearLayout noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data_layout);
        if (list == null || list.size() <= 0)
        {
            if (noDataLayout.getVisibility() == View.GONE)
            {
                noDataLayout.setVisibility(View.VISIBLE);
            }

            if (noDataLayout.getVisibility() == View.VISIBLE)
            {
                courseScrollView.setVisibility(View.GONE);
            }

            if (detailLayout.getVisibility() == View.VISIBLE)
            {
                hideDetail();
                detailLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            onList(list);

            if (noDataLayout.getVisibility() == View.VISIBLE)
            {
                noDataLayout.setVisibility(View.GONE);
            }

            if (courseScrollView.getVisibility() == View.GONE)
            {
                courseScrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A hidden panel is shown and slides in, and the animation's start triggers adjustScroll. If a
     * detailFragment is set, its player is given focus. A panel that is already visible only has
     * the scroll readjusted.
     */
    final void toggleDetail()
    {
        if (detailLayout.getVisibility() != View.VISIBLE)
        {
            detailLayout.setVisibility(View.VISIBLE);
            detailLayout.startAnimation(enterAnimation);

            //设置播放器焦点
            if (null != detailFragment)
            {
                detailFragment.requestPlayFocus();
            }
        }
        else
        {
            adjustScroll();
        }
    }

    /**
     * Makes the source bar visible and builds one button per sourceNames entry, in the same order,
     * so a selected index matches sourceNames by position. selectedSource is selected before the
     * listener is attached.
     */
    protected void initSourceGroup()
    {
        LinearLayout sourceLayout = (LinearLayout) rootView.findViewById(R.id.source_layout);
        sourceLayout.setVisibility(View.VISIBLE);
        sourceGroup = (CustomRadioGroup) rootView.findViewById(R.id.source_group);
        sourceGroup.setItemBackgrounds(0, 0, 0, 0, 0, 0);
        sourceGroup.setItemSize(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        CourseSourceRadioButton[] buttons = new CourseSourceRadioButton[sourceNames.length];
        for (int i = 0; i < sourceNames.length; i++)
        {
            buttons[i] = new CourseSourceRadioButton(context, sourceNames[i]);
        }

        sourceGroup.setButtons(buttons);
        sourceGroup.selectIndex(selectedSource);
        sourceGroup.setOnSelectListener(sourceChangeListener);
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // Scrolling is done as the slide-in begins, so the course view moves together with the
        // entering panel.
        if (animation == enterAnimation)
        {
            adjustScroll();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        Log.d(TAG, "onAnimationEnd");
        // Only the exit animation completes a hide. It sets the panel GONE, hides both edge flag
        // images and resets scrollCount so that the next adjustScroll may make its 1-pixel scroll
        // again.
        if (animation != enterAnimation && animation == exitAnimation)
        {
            detailLayout.setVisibility(View.GONE);

            leftFlagView.setVisibility(View.GONE);
            rightFlagView.setVisibility(View.GONE);

            scrollCount = 0;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
