/*
 * Describes one video within a course: media links, sizes, its number in the course, subtitles and
 * two UI values. DetailCourseJsonInfo fills it from each element of a video list, using the key
 * constants declared here, and the class itself does not parse JSON. It round-trips through a
 * Parcel, including mCourseProgress and mCourseTranslateFlag, so those values survive being passed
 * between components.
 */
package com.netease.vopen.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.netease.util.model.BaseInfo;

public class CourseListInfo extends BaseInfo {

    /**
     * Keys of one element of the video list array. DetailCourseJsonInfo reads them; this class
     * does not.
     */
    public static final String PARAMS_IMGPATH           = "imgpath";
    public static final String PARAMS_LENGTH            = "mlength";
    public static final String PARAMS_PNUMBER           = "pnumber";
    public static final String PARAMS_SIZE              = "mp4size";
    public static final String PARAMS_COURSE_URL        = "repovideourl";
    public static final String PARAMS_TITLE             = "title";
    public static final String PARAMS_COMMENTID         = "commentid";
    public static final String PARAMS_SUBTITLE          = "subtitle";
    public static final String PARAMS_LANGUAGE          = "subtitle_language";
    public static final String PARAMS_WEB_URL           = "weburl";
    
    //图片
    public String mImg;
    //长度
    public int mLength;
    //大小
    public int mSize;
    //节数
    public int mPnumber;
    public String mPvideoUrl;
    //信息名字
    public String mTitle;
    public String mCommentID;
    //字幕
    public String mSubtitle;
    public String mSubtitleLanguage;
    public String mWebUrl;
    
    //课程进度
    public int mCourseProgress;
    //课程适配标识
    public int mCourseTranslateFlag = View.GONE;
    
    public CourseListInfo(){
        super();
    }

    
    /**
     * Twelve fields follow the superclass data in a fixed order of string and int writes.
     * readFromParcel mirrors this order exactly, so a field added here must be added at the same
     * position there.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(mImg);
        parcel.writeInt(mLength);
        parcel.writeInt(mSize);
        parcel.writeInt(mPnumber);
        parcel.writeString(mPvideoUrl);
        parcel.writeString(mTitle);
        parcel.writeString(mCommentID);
        parcel.writeString(mSubtitle);
        parcel.writeString(mSubtitleLanguage);
        parcel.writeString(mWebUrl);
        // mCourseTranslateFlag holds a View visibility constant and is parceled as a plain int. It
        // is GONE by default, and VISIBLE when DetailCourseJsonInfo finds the video's number
        // within the updated count.
        parcel.writeInt(mCourseProgress);
        parcel.writeInt(mCourseTranslateFlag);
    }
    
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        mImg = in.readString();
        mLength = in.readInt();
        mSize = in.readInt();
        mPnumber = in.readInt();
        mPvideoUrl = in.readString();
        mTitle = in.readString();
        mCommentID = in.readString();
        mSubtitle = in.readString();
        mSubtitleLanguage = in.readString();
        mWebUrl = in.readString();
        mCourseProgress = in.readInt();
        mCourseTranslateFlag = in.readInt();
    }
    
    public static final Parcelable.Creator<CourseListInfo> CREATOR = new Parcelable.Creator<CourseListInfo>()
    {        
        // Builds an empty instance and fills it from the parcel, which relies on readFromParcel
        // matching writeToParcel.
        public CourseListInfo createFromParcel(Parcel parcel)
        {
            CourseListInfo info = new CourseListInfo();
            info.readFromParcel(parcel);
            return info;
        }
        public CourseListInfo[] newArray(int size)
        {
            return new CourseListInfo[size];
        }
    };

}
