/*
 * Reduced play-record view holding only course id, video index, video count, position and
 * duration, read from PlayRecordTable columns.
 */
package vopen.db;

import android.database.Cursor;

public class VideoPlayRecord {

	public String courseId;
	
	public int videoIndex;
	
	public int videoCount;
	
	public int position;
	
	public int duration;

	/**
	 * Call with the cursor on a row. A field whose column is absent from the projection (index -1)
	 * keeps its previous value.
	 */
	public void readFromCursor(Cursor cursor) {		
		int index = cursor.getColumnIndex(PlayRecordTable.COURSE_ID);
		if (index != -1) {
			courseId = cursor.getString(index);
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
			duration = cursor.getInt(index);
		}
	}
}
