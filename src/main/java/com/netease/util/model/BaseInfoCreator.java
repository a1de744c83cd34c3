/*
 * Parcelable.Creator for BaseInfo: createFromParcel delegates to parseParcel, which creates an
 * empty BaseInfo and lets readFromParcel fill it, while newArray returns a BaseInfo array.
 */
package com.netease.util.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseInfoCreator
        implements Parcelable.Creator {
    public BaseInfo parseParcel(Parcel source) {
        BaseInfo item = new BaseInfo();
        item.readFromParcel(source);
        return item;
    }

    public BaseInfo[] newTypedArray(int size) {
        return new BaseInfo[size];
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
