/*
 * Callbacks for episode selection, video selection with its PlayRecord, and changes of edit mode.
 */
package com.netease.vopen.tablet.fragment;

import vopen.db.PlayRecord;

public interface VideoSelectionCallback {
    public void onCourseSelected(int index, String subtitle, String language, String title);

    public void onVideoSelected(String videoUrl, int index, String plid, PlayRecord record);

    public void onEditModeChanged(boolean editMode);
}
