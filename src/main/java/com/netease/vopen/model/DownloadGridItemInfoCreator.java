/*
 * Rebuilds DownloadGridItemInfo objects from a Parcel: each one starts empty and fills itself
 * through readFromParcel. The framework overrides delegate to typed helpers that return
 * DownloadGridItemInfo rather than Object.
 */
package com.netease.vopen.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadGridItemInfoCreator implements Parcelable.Creator {

    public DownloadGridItemInfo fromParcel(Parcel in) {
        DownloadGridItemInfo model = new DownloadGridItemInfo();
        model.readFromParcel(in);
        return model;
    }

    public DownloadGridItemInfo[] createArray(int size) {
        return new DownloadGridItemInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
