/*
 * Caches the grid view of one expandable-list child row.
 */
package com.netease.vopen.tablet.adapter;

import android.widget.GridView;

class GridHolder {
    GridView gridView;
}
