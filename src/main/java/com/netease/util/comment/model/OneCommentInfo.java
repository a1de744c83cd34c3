/*
 * Holds one comment's fields as strings, on top of the state BaseInfo keeps, and fills them either
 * from a JSON object or from an Android Parcel. readFromJSONObject copies each key that is present
 * and leaves absent ones at their prior values, which start as empty strings. writeToParcel and
 * readFromParcel move the same nine strings in the same order after the superclass's data, and
 * CREATOR rebuilds an instance through readFromParcel.
 */
package com.netease.util.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.util.model.BaseInfo;
import com.netease.vopen.util.VopenStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OneCommentInfo extends BaseInfo {
    public static final String URL_POST_COMMENT = "http://comment.api.portal.example/api/jsonp/post/insert";

    public static final String URL_VOTE_COMMENT_UP = "http://comment.news.portal.example/reply/upvote/";

    public static final String URL_ONEBUILDDING_URL = "http://comment.api.portal.example/api/json/post/load/";

    /**
     * JSON key names; readFromJSONObject below reads the keys P_TAG through L_TAG, plus IP_TAG and
     * BOARDID_TAG.
     */
    public static final String HIDDENAME_TAG = "hidename";
    public static final String POSTID_TAG = "postid";
    public static final String THREADID_TAG = "threadid";
    public static final String DOCID_TAG = "docid";
    public static final String BODY_TAG = "body";
    public static final String AUTHOR_TAG = "author";
    public static final String IP_TAG = "ip";
    public static final String PTIME_TAG = "ptime";
    public static final String BOARDID_TAG = "bi";
    public static final String BOA_TAG = "board";
    public static final String TIE_TAG = "tie";
    public static final String NICKNAME_TAG = "nickname";
    public static final String REPLYBOARD_TAG = "replyBoard";
    public static final String REPLYCOUNT_TAG = "replyCount";
    public static final String QUOTE_TAG = "quote";
    public static final String FLOOR_TAG = "floor";
    public static final String USERID_TAG = "userid";
    public static final String TITLE_TAG = "title";
    public static final String TIES_TAG = "ties";
    public static final String PI_TAG = "pi";
    /** 位置 */
    public static final String P_TAG = "p";
    /** 匿名的话,为0,心情 */
    public static final String VOTE_TAG = "v";
    /** 用户名字 */
    public static final String USERNAME_TAG = "u";
    /** 日期 */
    public static final String TIME_TAG = "t";
    /** 板块 */
    public static final String B_TAG = "b";
    /** 用户名 */
    public static final String F_TAG = "f";
    /** 喜欢他数量 */
    public static final String L_TAG = "l";
    
    /** 位置 */
    public String p = "";
    /** 匿名的话,为0,心情 */
    public String vote = "";
    /** 用户名字 */
    public String uName = "";
    /** 日期 */
    public String time = "";
    /** 板块 */
    public String b = "";
    /** ip */
    public String ip = "";
    /** 用户名 */
    public String f = "";
    /** 喜欢他数量 */
    public String l = "";
    /**
     * Board id taken from the "bi" key; it starts empty like the other fields, so a JSON object
     * without that key leaves it as an empty string, not null.
     */
    public String boardId = "";
    
    @Override
    public void readFromJSONObject(JSONObject jsonObject) throws JSONException {
        // The superclass reads its own fields first; the null check comes after that call, so it
        // guards only this class's reads.
        super.readFromJSONObject(jsonObject);
        if (null == jsonObject) {
            return;
        }
        // A throw from any getString is caught and printed, so fields read before the failure keep
        // their new values and later ones keep what they held; e.g. a failure on "t" leaves p,
        // vote and uName set but time through boardId unchanged.
        try {
            if (jsonObject.has(P_TAG)) {
                p = jsonObject.getString(P_TAG);
            }
            if (jsonObject.has(VOTE_TAG)) {
                vote = jsonObject.getString(VOTE_TAG);
            }
            if (jsonObject.has(USERNAME_TAG)) {
                // The user name and board text go through htmlDecoder and f goes through
                // getUserName; the other values are stored as the raw strings.
                uName = VopenStringUtils.htmlDecoder(jsonObject.getString(USERNAME_TAG));
            }
            if (jsonObject.has(TIME_TAG)) {
                time = jsonObject.getString(TIME_TAG);
            }
            if (jsonObject.has(B_TAG)) {
                b = VopenStringUtils.htmlDecoder(jsonObject.getString(B_TAG));
            }
            if (jsonObject.has(IP_TAG)) {
                ip = jsonObject.getString(IP_TAG);
            }
            if (jsonObject.has(F_TAG)) {
                f = VopenStringUtils.getUserName(jsonObject.getString(F_TAG));
            }
            if (jsonObject.has(L_TAG)) {
                l = jsonObject.getString(L_TAG);
            }
            if (jsonObject.has(BOARDID_TAG)) {
                boardId = jsonObject.getString(BOARDID_TAG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Superclass data goes first and the nine strings follow in a fixed order; readFromParcel
        // must read them back in exactly this order, or each value lands in the wrong field.
        super.writeToParcel(parcel, flags);
        parcel.writeString(p);
        parcel.writeString(vote);
        parcel.writeString(uName);
        parcel.writeString(time);
        parcel.writeString(b);
        parcel.writeString(ip);
        parcel.writeString(f);
        parcel.writeString(l);
        parcel.writeString(boardId);
    }
    
    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        p = source.readString();
        vote = source.readString();
        uName = source.readString();
        time = source.readString();
        b = source.readString();
        ip = source.readString();
        f = source.readString();
        l = source.readString();
        boardId = source.readString();
    }
    
    /**
     * Lets Android recreate instances from a Parcel: a fresh object gets its defaults, then
     * readFromParcel overwrites them from the stream.
     */
    public static final Parcelable.Creator<OneCommentInfo> CREATOR = new Parcelable.Creator<OneCommentInfo>() {
        @Override
        public OneCommentInfo createFromParcel(Parcel source) {
            OneCommentInfo info = new OneCommentInfo();
            info.readFromParcel(source);
            return info;
        }
        
        @Override
        public OneCommentInfo[] newArray(int size) {
            return new OneCommentInfo[size];
        }
    };
    
}
