/*
 * Stores how far a course has been watched and converts it to and from a database row.
 * readFromCursor fills whichever of seven named columns the cursor contains. Three builders
 * produce ContentValues for different writes: every column, only the progress columns for an
 * update, or an insert without title and image.
 */
package com.netease.vopen.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.netease.util.model.BaseColumnInfo;

/**
 * 课程播放记录信息
 */
public class PlayRecordInfo extends BaseColumnInfo {
    public String mPlid;

    // 节目索引
    public int mVideoIndex;
    // 总节目数
    public int mVideoCounts;
    // 进度
    public int mPlayPosition;

    public int mAllLength;
    
    // 课程题目
    public String mTitle;
    // 课程题图
    public String mImg;
    
    public PlayRecordInfo(){
    }
    
    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        // Each lookup is skipped when its column is absent (index -1), so a query that selects
        // only some columns still reads the rest.
        int index;
        index = cursor.getColumnIndex("c_title");
        if (index != -1) {
            mTitle = cursor.getString(index);
        }
        index = cursor.getColumnIndex("img_path");
        if (index != -1) {
            mImg = cursor.getString(index);
        }
        index = cursor.getColumnIndex("course_id");
        if (index != -1) {
            mPlid = cursor.getString(index);
        }
        index = cursor.getColumnIndex("void_index");
        if (index != -1) {
            mVideoIndex = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("void_count");
        if (index != -1) {
            mVideoCounts = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("play_position");
        if (index != -1) {
            mPlayPosition = cursor.getInt(index);
        }
        index = cursor.getColumnIndex("video_length");
        if (index != -1) {
            mAllLength = cursor.getInt(index);
        }
    }

    @Override
    public ContentValues generateContentValues() {
        // Full row: all seven columns, keyed by the same names readFromCursor uses.
        ContentValues cv = new ContentValues();
        cv.put("c_title", mTitle);
        cv.put("img_path", mImg);
        cv.put("course_id", mPlid);
        cv.put("void_index", mVideoIndex);
        cv.put("void_count", mVideoCounts);
        cv.put("play_position", mPlayPosition);
        cv.put("video_length", mAllLength);
        return cv;
    }

    /**
     * Only the video index, position and length are set. An update with these values leaves the
     * stored title, image, course id and video count as they are.
     */
    public ContentValues generateUpdateRecordContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("void_index", mVideoIndex);
        cv.put("play_position", mPlayPosition);
        cv.put("video_length", mAllLength);
        return cv;
    }

    /**
     * Leaves out the title and image columns, so a row inserted with these values gets the table's
     * defaults for them.
     */
    public ContentValues generateInsertVideoRecordContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("course_id", mPlid);
        cv.put("void_index", mVideoIndex);
        cv.put("play_position", mPlayPosition);
        cv.put("video_length", mAllLength);
        cv.put("void_count", mVideoCounts);
        return cv;
    }
}
