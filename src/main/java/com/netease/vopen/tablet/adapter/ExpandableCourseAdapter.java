/*
 * Shows groups as an expandable list. Each group is a Map whose "tag" value is the title and whose
 * "data" value is a list of videos, and each group has exactly one child: a grid of those videos.
 * getChildView reuses the grid's CourseDetailAdapter when present and hands it the group's list.
 * It then sets the grid's layout height to the total from measureGridHeight, which steps by an
 * integer resource.
 */
package com.netease.vopen.tablet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.netease.vopen.tablet.R;

import java.util.List;
import java.util.Map;

public class ExpandableCourseAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;

    private List groups;

    private String key;

    private Activity activity;

    public ExpandableCourseAdapter(List groups, Activity activity, String key) {
        this.inflater = LayoutInflater.from(activity);
        this.groups = groups;
        this.key = key;
        this.activity = activity;
    }

    /**
     * Sums the heights of items 0, rows, 2*rows and so on, plus the top and bottom padding of item
     * 0. With 10 items and rows 3, it measures items 0, 3, 6 and 9. Each item is built fresh by
     * getView and measured with unspecified specs. It returns 0 when the grid has no adapter.
     */
    private int measureGridHeight(GridView gv, int rows) {
        int totalHeight = 0;

        ListAdapter adapter = gv.getAdapter();
        if (adapter == null) {
            return 0;
        }

        int intervase = 1;
        for (int i = 0; i < adapter.getCount(); i += rows) {
            View listItem = adapter.getView(i, null, gv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();

            if (i == 0) {
                intervase = listItem.getPaddingTop() + listItem.getPaddingBottom();
                totalHeight += intervase;
            }
        }
        return totalHeight;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's own Map, since the single child grid reads its "data" list from
        // it.
        return groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandablelistview_child_layout, null);
            GridHolder holder = new GridHolder();
            holder.gridView = (GridView)convertView.findViewById(R.id.grid_child_layout);
            convertView.setTag(holder);
        }
        GridHolder holder = (GridHolder)convertView.getTag();
        int rows = activity.getResources().getInteger(R.integer.course_detail_page_rownums);

        Map dataMap = (Map)getChild(groupPosition, childPosition);
        List rowList = (List)dataMap.get("data");

        // A recycled child already has a grid with an adapter, so only a fresh grid gets a new
        // CourseDetailAdapter; setVideos then loads this group's list either way.
        CourseDetailAdapter adapter = (CourseDetailAdapter)holder.gridView.getAdapter();
        if (adapter == null) {
            adapter = new CourseDetailAdapter(activity, rowList, key);
        }
        holder.gridView.setAdapter(adapter);

        adapter.setVideos(rowList);
        adapter.notifyDataSetChanged();

        // Measured after the adapter holds the new list, because measureGridHeight builds item
        // views from that adapter.
        int height = measureGridHeight(holder.gridView, rows);
        holder.gridView.getLayoutParams().height = height;
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child: the grid of all its videos.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandablelistview_group_layout, null);
            GroupTitleHolder holder = new GroupTitleHolder();
            // The inflated layout's root is itself the TextView.
            holder.titleView = (TextView)convertView;
            convertView.setTag(holder);
        }
        GroupTitleHolder holder = (GroupTitleHolder)convertView.getTag();
        Map dataMap = (Map)getGroup(groupPosition);
        String title = (String)dataMap.get("tag");
        holder.titleView.setText(title);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
