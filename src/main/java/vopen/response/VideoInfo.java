/*
 * One episode's data, filled from a server JSON object or from a Parcel. The JSON constructor maps
 * server keys onto fields and builds a VideoSubTitleInfo for each subtitle entry. The parcel
 * methods carry every field, play position included.
 */
package vopen.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程中的一集
 */
public class VideoInfo implements Parcelable {

    public static final Parcelable.Creator<VideoInfo> CREATOR = new VideoInfoCreator();

    // 集数，从1开始
    public int number;
    public String title;
    public String url;
    public long size;
    public String hdUrl;
    public long hdSize;
    // 大于等于2时下载高清视频
    public Integer videoType = 0;
    public String backupUrl;
    public String adUrl;
    public String adLink;
    // 时长（秒）
    public int duration;
    public String imageUrl;
    public String commentId;
    public String webUrl;
    public String subtitle;
    public String language;
    // 大于等于2时加载字幕
    public int protoVersion;
    public List<VideoSubTitleInfo> subtitleList = new ArrayList<VideoSubTitleInfo>();
    // 播放位置（毫秒）
    public int playPosition;

    public VideoInfo() {
    }

    public VideoInfo(JSONObject obj) {
        // For missing keys the opt methods yield 0, 0L or "" instead of throwing.
        number = obj.optInt("pnumber");
        title = obj.optString("title");
        // Server keys differ from the field names here: repovideourl, mp4size, hdurl, mlength in
        // seconds, subtitle_language and protoversion among them.
        url = obj.optString("repovideourl");
        size = obj.optLong("mp4size");
        hdUrl = obj.optString("hdurl");
        hdSize = obj.optLong("hdsize");
        // optInt always returns a value, so an episode built from JSON never has a null videoType.
        videoType = obj.optInt("videotype");
        backupUrl = obj.optString("backupurl");
        adUrl = obj.optString("adurl");
        adLink = obj.optString("adlink");
        duration = obj.optInt("mlength");
        imageUrl = obj.optString("imgpath");
        commentId = obj.optString("commentid");
        webUrl = obj.optString("weburl");
        subtitle = obj.optString("subtitle");
        language = obj.optString("subtitle_language");
        protoVersion = obj.optInt("protoversion");
        // A missing subtitlelist leaves subtitleList empty; playPosition is not in the JSON and
        // stays 0.
        JSONArray subtitles = obj.optJSONArray("subtitlelist");
        for (int i = 0; subtitles != null && i < subtitles.length(); i++) {
            subtitleList.add(new VideoSubTitleInfo(subtitles.optJSONObject(i)));
        }
    }

    /**
     * Reads in exactly writeToParcel's order; a field added to one method must go into the other
     * at the same place, or every later field is read from the wrong slot.
     */
    public void readFromParcel(Parcel in) {
        number = in.readInt();
        title = in.readString();
        url = in.readString();
        size = in.readLong();
        hdUrl = in.readString();
        hdSize = in.readLong();
        // The int read here is autoboxed into the Integer field.
        videoType = in.readInt();
        backupUrl = in.readString();
        adUrl = in.readString();
        adLink = in.readString();
        duration = in.readInt();
        imageUrl = in.readString();
        commentId = in.readString();
        webUrl = in.readString();
        subtitle = in.readString();
        language = in.readString();
        protoVersion = in.readInt();
        in.readTypedList(subtitleList, VideoSubTitleInfo.CREATOR);
        playPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(number);
        out.writeString(title);
        out.writeString(url);
        out.writeLong(size);
        out.writeString(hdUrl);
        out.writeLong(hdSize);
        // Unboxes videoType, so it must hold a value when the episode is written.
        out.writeInt(videoType);
        out.writeString(backupUrl);
        out.writeString(adUrl);
        out.writeString(adLink);
        out.writeInt(duration);
        out.writeString(imageUrl);
        out.writeString(commentId);
        out.writeString(webUrl);
        out.writeString(subtitle);
        out.writeString(language);
        out.writeInt(protoVersion);
        // Each subtitle writes itself and is read back with VideoSubTitleInfo.CREATOR.
        out.writeTypedList(subtitleList);
        out.writeInt(playPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
