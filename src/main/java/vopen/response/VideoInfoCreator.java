/*
 * Rebuilds VideoInfo objects from an Android Parcel for the Parcelable mechanism by filling a new
 * instance through readFromParcel.
 */
package vopen.response;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoInfoCreator implements Parcelable.Creator<VideoInfo> {

	@Override
	public VideoInfo createFromParcel(Parcel parcel) {
		return newVideoInfo(parcel);
	}

	public VideoInfo newVideoInfo(Parcel parcel) {
		VideoInfo videoinfo = new VideoInfo();
		videoinfo.readFromParcel(parcel);
		return videoinfo;
	}

	@Override
	public VideoInfo[] newArray(int i) {
		return newVideoInfoArray(i);
	}

	/**
	 * Returns i empty slots, as newArray requires.
	 */
	public VideoInfo[] newVideoInfoArray(int i) {
		return new VideoInfo[i];
	}

	VideoInfoCreator() {
	}
}
