/*
 * Rebuilds CollectModelInfo objects from a Parcel: each one starts empty and fills itself through
 * readFromParcel. The framework overrides delegate to typed helpers that return CollectModelInfo
 * rather than Object.
 */
package com.netease.vopen.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CollectModelInfoCreator implements Parcelable.Creator {

    public CollectModelInfo fromParcel(Parcel in) {
        CollectModelInfo model = new CollectModelInfo();
        model.readFromParcel(in);
        return model;
    }

    public CollectModelInfo[] createArray(int size) {
        return new CollectModelInfo[size];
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
