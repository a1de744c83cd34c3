/*
 * Rebuilds VideoSubTitleInfo objects from an Android Parcel for the Parcelable mechanism by
 * filling a new instance through readFromParcel.
 */
package vopen.response;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoSubTitleInfoCreator implements Parcelable.Creator<VideoSubTitleInfo> {

	@Override
	public VideoSubTitleInfo createFromParcel(Parcel parcel) {
		return newVideoSubTitleInfo(parcel);
	}

	/**
	 * The parcel must be positioned at data written for one VideoSubTitleInfo.
	 */
	public VideoSubTitleInfo newVideoSubTitleInfo(Parcel parcel) {
		VideoSubTitleInfo videoinfo = new VideoSubTitleInfo();
		videoinfo.readFromParcel(parcel);
		return videoinfo;
	}

	@Override
	public VideoSubTitleInfo[] newArray(int i) {
		return newVideoSubTitleInfoArray(i);
	}

	/**
	 * Returns i empty slots, as newArray requires.
	 */
	public VideoSubTitleInfo[] newVideoSubTitleInfoArray(int i) {
		return new VideoSubTitleInfo[i];
	}

	VideoSubTitleInfoCreator() {
	}
}
