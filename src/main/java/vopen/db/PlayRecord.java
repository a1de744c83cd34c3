/*
 * Holds one row of the course play-record table and fills itself from a Cursor by the column names
 * defined in PlayRecordTable.
 */
package vopen.db;

import android.database.Cursor;

public class PlayRecord {

	public String imagePath;
	
	public String title;
	
	public String plid;
	
	public int videoIndex;
	
	public int videoCount;
	
	public int position;
	
	public int videoDuration;
	
	public String videoImagePath;
	
	public String courseType;

	/**
	 * The cursor must already sit on a row. A column missing from the projection makes
	 * getColumnIndex return -1, and the matching field keeps its old value. videoImagePath and
	 * courseType are never set here.
	 */
	public void fromCursor(Cursor cursor) {
		int index = cursor.getColumnIndex(PlayRecordTable.IMG_PATH);
		if (index != -1) {
			imagePath = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex(PlayRecordTable.C_TITLE);
		if (index != -1) {
			title = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex(PlayRecordTable.COURSE_ID);
		if (index != -1) {
			plid = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex(PlayRecordTable.VOID_INDEX);
		if (index != -1) {
			videoIndex = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex(PlayRecordTable.VOID_COUNT);
		if (index != -1) {
			videoCount = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex(PlayRecordTable.PLAY_POSITION);
		if (index != -1) {
			position = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex(PlayRecordTable.VIDEO_LENGTH);
		if (index != -1) {
			videoDuration = cursor.getInt(index);
		}
	}
}
