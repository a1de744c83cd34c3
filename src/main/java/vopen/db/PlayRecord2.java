package vopen.db;

import android.database.Cursor;

public class PlayRecord2 {

	public String courseId;
	
	public int voidIndex;
	
	public int voidCount;
	
	public int playPosition;
	
	public int videoLength;

	public void readFromCursor(Cursor cursor) {		
		int index = cursor.getColumnIndex(PlayRecordTable.COURSE_ID);
		if (index != -1) {
			courseId = cursor.getString(index);
		}
		
		index = cursor.getColumnIndex(PlayRecordTable.VOID_INDEX);
		if (index != -1) {
			voidIndex = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex(PlayRecordTable.VOID_COUNT);
		if (index != -1) {
			voidCount = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex(PlayRecordTable.PLAY_POSITION);
		if (index != -1) {
			playPosition = cursor.getInt(index);
		}
		
		index = cursor.getColumnIndex(PlayRecordTable.VIDEO_LENGTH);
		if (index != -1) {
			videoLength = cursor.getInt(index);
		}
	}
}
