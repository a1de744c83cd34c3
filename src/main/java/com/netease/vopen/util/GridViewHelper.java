/*
 * Sets a horizontally scrolling course grid's layout width from a column count. The count is
 * either one row holding every item, or a row count from resources with the columns derived from
 * the item count. Both routes end in resize, which measures only the adapter's first item and uses
 * that width for every column.
 */
package com.netease.vopen.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.netease.vopen.tablet.R;

/**
 * 横向滚动的课程表格: 按列数定下表格宽度
 */
public class GridViewHelper {

    /**
     * 所有课程排成一行
     */
    public static void resizeColumns(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        resize(grid, adapter == null ? 0 : adapter.getCount());
    }

    /**
     * 课程排成 course_gridview_rownums 行, 列数随课程数增加
     */
    public static void resizeRows(GridView grid, Context context) {
        int rows = context.getResources().getInteger(R.integer.course_gridview_rownums);
        ListAdapter adapter = grid.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Ceiling division: 7 items in 2 rows gives (7 + 1) / 2 = 4 columns, and an empty adapter
        // still gives 1 column.
        int columns = Math.max(1, (count + rows - 1) / rows);
        grid.setNumColumns(columns);
        resize(grid, columns);
    }

    private static void resize(GridView grid, int columns) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null || adapter.getCount() == 0 || columns <= 0) {
            return;
        }
        View item = adapter.getView(0, null, grid);
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        // Width is the item widths, plus the gaps between columns, plus padding; for example 4 ×
        // 100 + 3 × 10 + 5 + 5 = 440 px.
        params.width = columns * item.getMeasuredWidth()
                + (columns - 1) * grid.getRequestedHorizontalSpacing()
                + grid.getPaddingLeft() + grid.getPaddingRight();
        grid.setLayoutParams(params);
    }
}
