/*
 * Holds one downloadable course item (id, name, thumbnail, URL, sizes, page number, status codes)
 * and converts it to ContentValues for storage and to and from a Parcel. String fields default to
 * null and are skipped when unset. The int fields default to 0, and most of them are written
 * regardless. extraStatus travels only through the Parcel, never through ContentValues.
 */
package com.netease.vopen.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.util.model.BaseColumnInfo;

public class DownloadGridItemInfo extends BaseColumnInfo {

    public String courseId;

    public String thumbnail;

    public int downloadSize;

    public String courseName;

    public int downloadStatus;

    public int pageNumber;

    public int extraStatus;

    public String downloadUrl;

    public int totalSize;

    public int selectStatus;

    public final static int DOWNLOAD_STATE_1 = 1;

    public final static int DOWNLOAD_STATE_2 = 2;

    public final static int DOWNLOAD_STATE_3 = 3;

    public final static int DOWNLOAD_STATE_4 = 4;

    public final static int DOWNLOAD_STATE_5 = 5;

    public final static int DOWNLOAD_STATE_6 = 6;

    public final static int DOWNLOAD_STATE_7 = 7;

    public final static int DOWNLOAD_STATE_8 = 8;

    public final static int DOWNLOAD_STATE_0 = 0;

    /**
     * This shares the value 1 with DOWNLOAD_STATE_1, so the two cannot be told apart by value
     * alone.
     */
    public final static int DOWNLOAD_STATE_SELECTED = 1;

    public static final Parcelable.Creator CREATOR = new DownloadGridItemInfoCreator();

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        if (courseId != null) {
            values.put("course_plid", courseId);
        }
        if (courseName != null) {
            values.put("course_name", courseName);
        }
        if (downloadUrl != null) {
            values.put("download_url", downloadUrl);
        }
        if (thumbnail != null) {
            values.put("course_thumbnail", thumbnail);
        }
        // A page number of 0 is treated as unset and left out. The four int columns below are
        // written every time, including when they are zero.
        if (pageNumber != 0) {
            values.put("course_pnumber", pageNumber);
        }
        values.put("download_status", downloadStatus);
        values.put("download_size", downloadSize);
        values.put("total_size", totalSize);
        values.put("select_status", selectStatus);
        return values;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // The order must mirror writeToParcel: base data, courseId, thumbnail, downloadSize,
        // totalSize, pageNumber, downloadUrl, courseName, downloadStatus, selectStatus,
        // extraStatus. A mismatch corrupts every later field.
        super.readFromParcel(in);
        courseId = in.readString();
        thumbnail = in.readString();
        downloadSize = in.readInt();
        totalSize = in.readInt();
        pageNumber = in.readInt();
        downloadUrl = in.readString();
        courseName = in.readString();
        downloadStatus = in.readInt();
        selectStatus = in.readInt();
        extraStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(courseId);
        out.writeString(thumbnail);
        out.writeInt(downloadSize);
        out.writeInt(totalSize);
        out.writeInt(pageNumber);
        out.writeString(downloadUrl);
        out.writeString(courseName);
        out.writeInt(downloadStatus);
        out.writeInt(selectStatus);
        out.writeInt(extraStatus);
    }
}
