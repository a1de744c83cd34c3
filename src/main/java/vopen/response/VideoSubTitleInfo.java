/*
 * Holds one subtitle choice of an episode, a display name and a file URL, filled from JSON or a
 * Parcel; writeToParcel writes name then url, and readFromParcel must read them back in that
 * order.
 */
package vopen.response;

import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一集的一条字幕
 */
public class VideoSubTitleInfo implements Parcelable {

	public static final Parcelable.Creator<VideoSubTitleInfo> CREATOR = new VideoSubTitleInfoCreator();

	public String name;
	public String url;

	public VideoSubTitleInfo() {
	}

	/**
	 * A missing key gives an empty string, not null, because optString falls back to "".
	 */
	public VideoSubTitleInfo(JSONObject obj) {
		name = obj.optString("name");
		url = obj.optString("url");
	}

	public void readFromParcel(Parcel in) {
		name = in.readString();
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(url);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
