/*
 * Carries one share's target, text, image and link across a Parcel. writeToParcel and
 * readFromParcel must keep the same order, an int then three strings, or the fields come back
 * shifted.
 */
package com.netease.vopen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容
 */
public class ShareInfo implements Parcelable {

	/**
	 * Android looks up this creator through a static field named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new ShareInfoCreator();

	// 分享目标：0 网易微博，1 新浪微博，2 腾讯微博，3 人人网，4 豆瓣
	public int shareType;
	// 分享文字
	public String content;
	// 分享图片地址
	public String imageUrl;
	// 分享链接
	public String vid;

	public void readFromParcel(Parcel in) {
		shareType = in.readInt();
		content = in.readString();
		imageUrl = in.readString();
		vid = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(shareType);
		out.writeString(content);
		out.writeString(imageUrl);
		out.writeString(vid);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
