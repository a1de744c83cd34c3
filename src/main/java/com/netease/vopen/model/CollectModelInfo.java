/*
 * Holds one course record (play id, title, counts, store time, user, sync flag, image) and moves
 * it between three forms: a database row, a JSON object and a Parcel. Each form uses its own key
 * names; for example, the play id is course_plid in the database and playid in JSON. Every
 * converter calls the BaseColumnInfo version first. Not every field passes through every form:
 * newTranslateNum is read from a cursor but never put into ContentValues, and neither it nor
 * imageUrl is read from JSON.
 */
package com.netease.vopen.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.util.model.BaseColumnInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectModelInfo extends BaseColumnInfo {

    public String playId;

    public String title;

    /**
     * Boxed Integer fields stay null until set, so toContentValues and the Parcel round trip can
     * tell "unset" apart from zero.
     */
    public Integer playCount;

    public Integer translateCount;

    /**
     * 新翻译条数
     */
    public Integer newTranslateNum;

    public String storeTime;

    public String userId;

    public Integer isSync;

    public String imageUrl;

    /**
     * These are the JSON keys read by readFromJson. They differ from the database column names
     * used in toContentValues and readFromCursor.
     */
    public static final String PLAY_ID = "playid";

    public static final String TITLE = "title";

    public static final String PLAY_COUNT = "play_count";

    public static final String TRANSLATE_COUNT = "translate_count";

    public static final String STORE_TIME = "storetime";

    public static final String USER_ID = "userid";

    public static final String IS_SYNC = "is_sync";

    /**
     * Android finds this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new CollectModelInfoCreator();

    /**
     * Only non-null fields are added, so unset values are left out of the ContentValues rather
     * than written as null. The values start from whatever the base class supplies.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        if (playId != null) {
            values.put("course_plid", playId);
        }
        if (imageUrl != null) {
            values.put("course_img", imageUrl);
        }
        if (title != null) {
            values.put("course_title", title);
        }
        if (playCount != null) {
            values.put("course_playcount", playCount);
        }
        if (translateCount != null) {
            values.put("course_translatecount", translateCount);
        }
        if (storeTime != null) {
            values.put("data_time", storeTime);
        }
        if (userId != null) {
            values.put("user_id", userId);
        }
        if (isSync != null) {
            values.put("is_synchronized", isSync);
        }
        return values;
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        // getColumnIndex returns -1 for a column the query did not select, so each field is filled
        // only when its column is present and keeps its old value otherwise. The _id column sets
        // the inherited rowId.
        int idx = cursor.getColumnIndex("_id");
        if (idx != -1) {
            rowId = cursor.getLong(idx);
        }
        idx = cursor.getColumnIndex("course_plid");
        if (idx != -1) {
            playId = cursor.getString(idx);
        }
        idx = cursor.getColumnIndex("course_title");
        if (idx != -1) {
            title = cursor.getString(idx);
        }
        idx = cursor.getColumnIndex("course_playcount");
        if (idx != -1) {
            playCount = cursor.getInt(idx);
        }
        idx = cursor.getColumnIndex("course_translatecount");
        if (idx != -1) {
            translateCount = cursor.getInt(idx);
        }
        idx = cursor.getColumnIndex("course_img");
        if (idx != -1) {
            imageUrl = cursor.getString(idx);
        }
        // This column has no counterpart in toContentValues, so the field is filled only from
        // queries that supply it.
        idx = cursor.getColumnIndex("course_new_translate_num");
        if (idx != -1) {
            newTranslateNum = cursor.getInt(idx);
        }
        idx = cursor.getColumnIndex("data_time");
        if (idx != -1) {
            storeTime = cursor.getString(idx);
        }
        idx = cursor.getColumnIndex("user_id");
        if (idx != -1) {
            userId = cursor.getString(idx);
        }
        idx = cursor.getColumnIndex("is_synchronized");
        if (idx != -1) {
            isSync = cursor.getInt(idx);
        }
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Reads must follow writeToParcel's order exactly: base data, then playId, title,
        // playCount, translateCount, newTranslateNum, storeTime, userId, isSync, imageUrl. Any
        // mismatch shifts every later field.
        super.readFromParcel(in);
        playId = in.readString();
        title = in.readString();
        // readValue restores the Integer written by writeValue, including null. A null class
        // loader is enough for this built-in type.
        playCount = (Integer) in.readValue(null);
        translateCount = (Integer) in.readValue(null);
        newTranslateNum = (Integer) in.readValue(null);
        storeTime = in.readString();
        userId = in.readString();
        isSync = (Integer) in.readValue(null);
        imageUrl = in.readString();
    }

    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        super.readFromJson(json);
        if (json != null) {
            if (json.has(PLAY_ID)) {
                playId = json.getString(PLAY_ID);
            }
            if (json.has(TITLE)) {
                title = json.getString(TITLE);
            }
            if (json.has(PLAY_COUNT)) {
                playCount = json.getInt(PLAY_COUNT);
            }
            if (json.has(TRANSLATE_COUNT)) {
                translateCount = json.getInt(TRANSLATE_COUNT);
            }
            if (json.has(STORE_TIME)) {
                storeTime = json.getString(STORE_TIME);
            }
            if (json.has(USER_ID)) {
                userId = json.getString(USER_ID);
            }
            if (json.has(IS_SYNC)) {
                isSync = json.getInt(IS_SYNC);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(playId);
        out.writeString(title);
        // writeValue is used for the Integer fields so that null survives the round trip, which
        // writeInt could not carry.
        out.writeValue(playCount);
        out.writeValue(translateCount);
        out.writeValue(newTranslateNum);
        out.writeString(storeTime);
        out.writeString(userId);
        out.writeValue(isSync);
        out.writeString(imageUrl);
    }
}
