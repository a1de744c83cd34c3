/*
 * A course list entry that uses BaseCourseInfo's JSON and Parcel handling unchanged, since every
 * override only delegates to the superclass. Its own CREATOR is what makes unparceling return a
 * ListItemCourseInfo instead of a BaseCourseInfo.
 */
package com.netease.vopen.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListItemCourseInfo extends BaseCourseInfo{
        
    public ListItemCourseInfo() {
        super();
    }

    @Override
    public void readFromJSONObject(JSONObject jsonObject) throws JSONException {
        super.readFromJSONObject(jsonObject);
    }
    
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
    
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
    }
    
    
    /**
     * The Parcel layout is exactly BaseCourseInfo's, so data written by either class reads back
     * correctly into the other.
     */
    public static final Parcelable.Creator<ListItemCourseInfo> CREATOR = new Parcelable.Creator<ListItemCourseInfo>()
    {        
        public ListItemCourseInfo createFromParcel(Parcel parcel)
        {
            ListItemCourseInfo info = new ListItemCourseInfo();
            info.readFromParcel(parcel);
            return info;
        }
        public ListItemCourseInfo[] newArray(int size)
        {
            return new ListItemCourseInfo[size];
        }
    };
}
