/*
 * Empty Parcelable base: readFromParcel, readFromJson and writeToParcel do nothing here. A
 * subclass that holds data must override both parcel methods and keep the same field order in
 * each.
 */
package com.netease.util.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo
        implements Parcelable {

    public void readFromParcel(Parcel p) {
    }

    public void readFromJson(JSONObject object)
            throws JSONException {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android looks up a Parcelable's creator through a static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new BaseInfoCreator();
}
