/*
 * Extends the base course with its list of videos and the current playback selection.
 * readFromJSONObject first lets BaseCourseInfo fill the common fields. It then builds one
 * CourseListInfo per element of the video list and marks each one visible or gone by comparing its
 * number with the parsed update count. The list and both position fields are appended to the base
 * Parcel layout. The list is written as a generic list and read back through the CourseListInfo
 * class loader.
 */
package com.netease.vopen.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailCourseJsonInfo extends BaseCourseInfo{

    public static final String PARAMS_VIDEO_LIST        = "videoList";

    //课程列表
    public List<CourseListInfo> mCourseList;
    //当前视频播放位置
    public int mCurrentCourseNum = 1;
    /**
     * Starts at -1 on a new object. Here only the Parcel methods change it; the JSON parse does
     * not.
     */
    public int mCurrentPosition  = -1;
    
    public DetailCourseJsonInfo(){
        super();
    }

    @Override
    public void readFromJSONObject(JSONObject jsonObject) throws JSONException {
        // This call must run first, because the loop below compares against mUpdatePlaycount,
        // which it sets.
        super.readFromJSONObject(jsonObject);
        // Without the video list key, mCourseList keeps its old value (null on a new object)
        // rather than becoming an empty list.
        if(jsonObject == null || !jsonObject.has(PARAMS_VIDEO_LIST)){
            return ;
        }else{
            // A present key replaces any previous list, so parsing twice does not add duplicates.
            mCourseList = new ArrayList<CourseListInfo>();
            JSONArray videolist = jsonObject.getJSONArray(PARAMS_VIDEO_LIST);
            if(videolist == null){
                return ;
            }
            int len = videolist.length();
            // Each element becomes a new CourseListInfo, and keys missing from an element leave
            // the default (null for a string, 0 for an int). getJSONObject throws if an element is
            // not an object. That stops the whole parse, and the entries added so far stay in
            // mCourseList.
            for(int i=0;i<len;i++){
                CourseListInfo vlinfo = new CourseListInfo();
                JSONObject indexObj = videolist.getJSONObject(i);

                if(indexObj.has(CourseListInfo.PARAMS_COURSE_URL)){
                    vlinfo.mPvideoUrl = indexObj.getString(CourseListInfo.PARAMS_COURSE_URL);
                }
                if(indexObj.has(CourseListInfo.PARAMS_IMGPATH)){
                    vlinfo.mImg = indexObj.getString(CourseListInfo.PARAMS_IMGPATH);
                }
                if(indexObj.has(CourseListInfo.PARAMS_LENGTH)){
                    vlinfo.mLength = indexObj.getInt(CourseListInfo.PARAMS_LENGTH);
                }
                if(indexObj.has(CourseListInfo.PARAMS_PNUMBER)){
                    vlinfo.mPnumber = indexObj.getInt(CourseListInfo.PARAMS_PNUMBER);
                }
                if(indexObj.has(CourseListInfo.PARAMS_SIZE)){
                    vlinfo.mSize = indexObj.getInt(CourseListInfo.PARAMS_SIZE);
                }
                if(indexObj.has(CourseListInfo.PARAMS_TITLE)){
                    vlinfo.mTitle = indexObj.getString(CourseListInfo.PARAMS_TITLE);
                }
                if(indexObj.has(CourseListInfo.PARAMS_COMMENTID)){
                    vlinfo.mCommentID = indexObj.getString(CourseListInfo.PARAMS_COMMENTID);
                }
                if(indexObj.has(CourseListInfo.PARAMS_SUBTITLE)){
                    vlinfo.mSubtitle = indexObj.getString(CourseListInfo.PARAMS_SUBTITLE);
                }
                if(indexObj.has(CourseListInfo.PARAMS_LANGUAGE)){
                    vlinfo.mSubtitleLanguage = indexObj.getString(CourseListInfo.PARAMS_LANGUAGE);
                }
                if(indexObj.has(CourseListInfo.PARAMS_WEB_URL)){
                    vlinfo.mWebUrl = indexObj.getString(CourseListInfo.PARAMS_WEB_URL);
                }
                // Example with mUpdatePlaycount 5: a video with pnumber 3 gets VISIBLE and one
                // with pnumber 6 gets GONE. An element without pnumber keeps 0, so it is VISIBLE
                // whenever the count is 0 or more.
                vlinfo.mCourseTranslateFlag = vlinfo.mPnumber > mUpdatePlaycount ? View.GONE : View.VISIBLE;
                mCourseList.add(vlinfo);
                
            }
        }
    }
    
    
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // writeList writes each CourseListInfo as a Parcelable after the base fields. A null list
        // is written and read back as null.
        parcel.writeList(mCourseList);
        parcel.writeInt(mCurrentCourseNum);
        parcel.writeInt(mCurrentPosition);
    }
    
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // The class loader lets readArrayList find the CourseListInfo class when it rebuilds the
        // elements.
        ClassLoader cl = CourseListInfo.class.getClassLoader();
        mCourseList = in.readArrayList(cl);
        mCurrentCourseNum = in.readInt();
        mCurrentPosition = in.readInt();
    }

    
    public static final Parcelable.Creator<DetailCourseJsonInfo> CREATOR = new Parcelable.Creator<DetailCourseJsonInfo>()
    {        
        public DetailCourseJsonInfo createFromParcel(Parcel parcel)
        {
            DetailCourseJsonInfo info = new DetailCourseJsonInfo();
            info.readFromParcel(parcel);
            return info;
        }
        public DetailCourseJsonInfo[] newArray(int size)
        {
            return new DetailCourseJsonInfo[size];
        }
    };

}
