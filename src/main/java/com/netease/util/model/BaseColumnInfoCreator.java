/*
 * Parcelable.Creator for BaseColumnInfo: createFromParcel builds a fresh instance and fills it
 * through readFromParcel, and newArray returns a correctly typed BaseColumnInfo array.
 */
package com.netease.util.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseColumnInfoCreator
        implements Parcelable.Creator {
    public BaseColumnInfo parseParcel(Parcel source) {
        BaseColumnInfo item = new BaseColumnInfo();
        item.readFromParcel(source);
        return item;
    }

    public BaseColumnInfo[] newTypedArray(int size) {
        return new BaseColumnInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return parseParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTypedArray(size);
    }
}
