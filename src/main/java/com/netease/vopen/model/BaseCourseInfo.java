/*
 * Holds the common course fields. They are filled from a server JSON object or from a Parcel, and
 * written back to a Parcel to pass between Android components. readFromJSONObject sets a field
 * only when its key is present, so an absent key leaves the earlier value (null or 0 on a new
 * object). writeToParcel and readFromParcel must handle the fields in the same order, each after
 * the superclass's part, and CREATOR relies on this to rebuild an instance. Subclasses extend both
 * the JSON parse and the Parcel layout by calling these methods first.
 */
package com.netease.vopen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.util.model.BaseInfo;
import com.netease.vopen.util.VopenStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseCourseInfo extends BaseInfo{
    /**
     * JSON keys looked up by readFromJSONObject. getInt throws JSONException when a value cannot
     * be converted to an int, and that aborts the rest of the parse.
     */
    public static final String PARAMS_COURSE_PLID       = "plid";
    public static final String PARAMS_TITLE             = "title";
    public static final String PARAMS_IMGPATH           = "imgpath";
    public static final String PARAMS_DESCRIPTION       = "description";
    public static final String PARAMS_COURSE_TYPE       = "type";
    public static final String PARAMS_PLAY_COUNT        = "playcount";
    public static final String PARAMS_UPDATE_COUNT      = "updated_playcount";
    public static final String PARAMS_SCHOOL            = "school";
    public static final String PARAMS_DIRECTOR          = "director";
    public static final String PARAMS_SUBTITLE          = "subtitle";
    public static final String PARAMS_INCLUDE_VIRTUAL   = "include_virtual";
    public static final String PARAMS_CCPIC             = "ccPic";
    public static final String PARAMS_CCURL             = "ccUrl";
    
    //课程编号
    public String mPlid;
    //标题
    public String mTitle;
    //详情描述
    public String mDescriptioin;
    // 图片地址
    public String mImg;
    //分类
    public String mType;
    //总播放数
    public int mPlaycount;
    //全程有字幕总数
    public int mUpdatePlaycount;
    //所属学校
    public String mSchool;
    //主讲人
    public String mDirector;
    
    public BaseCourseInfo() {
        super();
    }

    @Override
    public void readFromJSONObject(JSONObject jsonObject) throws JSONException {
        super.readFromJSONObject(jsonObject);
        if(jsonObject == null){
            return;
        }
        // Each field is guarded by has(). Without the guard, getString would throw JSONException
        // for a missing key and stop parsing the remaining fields.
        if (jsonObject.has(PARAMS_COURSE_PLID)) {
            mPlid = jsonObject.getString(PARAMS_COURSE_PLID);
        }
        if (jsonObject.has(PARAMS_TITLE)) {
            mTitle = jsonObject.getString(PARAMS_TITLE);
        }
        if (jsonObject.has(PARAMS_IMGPATH)) {
            mImg = jsonObject.getString(PARAMS_IMGPATH);
        }
        if (jsonObject.has(PARAMS_DESCRIPTION)) {
            // 需要解析html特殊字符, 失败时使用原始字符串
            try {
                // If decoding throws, the catch reads the same key again and stores the undecoded
                // text. A decoding problem therefore falls back to the raw description instead of
                // aborting the parse.
                mDescriptioin = VopenStringUtils.htmlDecoder(jsonObject.getString(PARAMS_DESCRIPTION));
            } catch (Exception e) {
                mDescriptioin = jsonObject.getString(PARAMS_DESCRIPTION);
            }
        }
        if(jsonObject.has(PARAMS_COURSE_TYPE)){
            mType = jsonObject.getString(PARAMS_COURSE_TYPE);
        }
        if(jsonObject.has(PARAMS_PLAY_COUNT)){
            mPlaycount = jsonObject.getInt(PARAMS_PLAY_COUNT);
        }
        // DetailCourseJsonInfo compares each video's number against this value after this method
        // returns, so the value must be parsed here, before its video list.
        if(jsonObject.has(PARAMS_UPDATE_COUNT)){
            mUpdatePlaycount = jsonObject.getInt(PARAMS_UPDATE_COUNT);
        }
        if(jsonObject.has(PARAMS_SCHOOL)){
            mSchool = jsonObject.getString(PARAMS_SCHOOL);
        }
        if(jsonObject.has(PARAMS_DIRECTOR)){
            mDirector = jsonObject.getString(PARAMS_DIRECTOR);
        }
    }
    
    public void writeToParcel(Parcel parcel, int flags) {
        // The superclass data is written first, then these nine fields in this order.
        // readFromParcel must read the same sequence with the same types, or every later field is
        // misread.
        super.writeToParcel(parcel, flags);
        parcel.writeString(mPlid);
        parcel.writeString(mTitle);
        parcel.writeString(mImg);
        parcel.writeString(mDescriptioin);
        parcel.writeString(mType);
        parcel.writeInt(mPlaycount);
        parcel.writeInt(mUpdatePlaycount);
        parcel.writeString(mSchool);
        parcel.writeString(mDirector);
      }
    
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        mPlid = in.readString();
        mTitle = in.readString();
        mImg = in.readString();
        mDescriptioin = in.readString();
        mType = in.readString();
        mPlaycount = in.readInt();
        mUpdatePlaycount = in.readInt();
        mSchool = in.readString();
        mDirector = in.readString();
    }
    
    
    /**
     * Builds an empty instance with the no-arg constructor and lets readFromParcel fill it, so any
     * new field needs a matching write and read.
     */
    public static final Parcelable.Creator<BaseCourseInfo> CREATOR = new Parcelable.Creator<BaseCourseInfo>()
    {        
        public BaseCourseInfo createFromParcel(Parcel parcel)
        {
        	BaseCourseInfo info = new BaseCourseInfo();
            info.readFromParcel(parcel);
            return info;
        }
        // Parcel uses this to allocate typed arrays, and the elements start as null.
        public BaseCourseInfo[] newArray(int size)
        {
            return new BaseCourseInfo[size];
        }
    };
    
}
