package com.netease.vopen.tablet.adapter;

/**
 * Implemented by whoever reacts to selection changes within a download group.
 */
public interface SelectionListener {

    /**
     * when the item select status changed, will notify the listener.
     * @param groupIndex the group index number
     * @param isAllSelect is all select status.
     */
    public void onItemSelectChanged(int groupIndex, boolean isAllSelect);
}
