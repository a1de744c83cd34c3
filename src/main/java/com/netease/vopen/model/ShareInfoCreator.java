/*
 * Rebuilds ShareInfo objects from a Parcel: each one starts empty and fills itself through
 * readFromParcel, and newArray returns a typed ShareInfo array.
 */
package com.netease.vopen.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareInfoCreator implements Parcelable.Creator {

	public ShareInfo fromParcel(Parcel in) {
		ShareInfo model = new ShareInfo();
		model.readFromParcel(in);
		return model;
	}

	public ShareInfo[] createArray(int size) {
		return new ShareInfo[size];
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
