package com.netease.vopen.tablet.fragment;

import vopen.db.PlayRecord;

public interface VideoSelectionCallback {
    public void onCourseSelected(int crsIndex, String plid, String vidIndex, String vidTitle);

    public void onVideoSelected(String videoUrl, int vidIndex, String vidTitle, PlayRecord pr);

    public void onEditModeChanged(boolean editMode);
}
