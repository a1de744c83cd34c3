/*
 * Course data built from a server JSON object or from a Parcel. The JSON constructor maps server
 * keys onto fields and builds a VideoInfo for each entry of videoList, while the parcel methods
 * carry every field, play state included.
 */
package vopen.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程信息：课程列表中的一项，或带剧集列表的课程详情
 */
public class CourseInfo implements Parcelable {

    public static final Parcelable.Creator<CourseInfo> CREATOR = new CourseInfoCreator();

    public String plid;
    public String title;
    public String description;
    public String imageUrl;
    public String type;
    public String instructor;
    // 总集数
    public int totalCount;
    // 已翻译集数
    public int translatedCount;
    // 头图、最热等标记
    public String tag;
    // 所属分类，逗号分隔
    public String categories;
    // 来源：国内、国外、TED
    public String grade;
    public List<VideoInfo> videoList = new ArrayList<VideoInfo>();
    // 当前播放的集数，从1开始
    public int playIndex = 1;
    // 当前集的播放位置（毫秒）
    public int playPosition;

    public CourseInfo() {
    }

    public CourseInfo(JSONObject obj) {
        // For a missing key, optString yields "" and optInt yields 0 instead of throwing.
        plid = obj.optString("plid");
        title = obj.optString("title");
        description = obj.optString("description");
        // Several server keys differ from the field names: imgpath, director, playcount and
        // updated_playcount.
        imageUrl = obj.optString("imgpath");
        type = obj.optString("type");
        instructor = obj.optString("director");
        totalCount = obj.optInt("playcount");
        translatedCount = obj.optInt("updated_playcount");
        tag = obj.optString("tag");
        categories = obj.optString("categories");
        grade = obj.optString("grade");
        // A missing videoList leaves the list empty; playIndex and playPosition are not in the
        // JSON and keep 1 and 0.
        JSONArray videos = obj.optJSONArray("videoList");
        for (int i = 0; videos != null && i < videos.length(); i++) {
            videoList.add(new VideoInfo(videos.optJSONObject(i)));
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field means changing
     * both methods together, or every later field is read from the wrong slot.
     */
    public void readFromParcel(Parcel in) {
        plid = in.readString();
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        type = in.readString();
        instructor = in.readString();
        totalCount = in.readInt();
        translatedCount = in.readInt();
        tag = in.readString();
        categories = in.readString();
        grade = in.readString();
        in.readTypedList(videoList, VideoInfo.CREATOR);
        playIndex = in.readInt();
        playPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(plid);
        out.writeString(title);
        out.writeString(description);
        out.writeString(imageUrl);
        out.writeString(type);
        out.writeString(instructor);
        out.writeInt(totalCount);
        out.writeInt(translatedCount);
        out.writeString(tag);
        out.writeString(categories);
        out.writeString(grade);
        // Each VideoInfo writes itself and is read back through VideoInfo.CREATOR.
        out.writeTypedList(videoList);
        out.writeInt(playIndex);
        out.writeInt(playPosition);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
}
