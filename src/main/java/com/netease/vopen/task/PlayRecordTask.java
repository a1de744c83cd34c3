/*
 * Reads and writes playback progress through the content resolver in two tables: a course table
 * matched on course_id, and a video table matched on course_id plus void_index. Saving a record
 * touches both tables in turn. Deletion and clearing remove course rows together with their video
 * rows. Each reader opens a cursor, copies rows into PlayRecordInfo objects or a single int, and
 * closes the cursor in a finally block. Every method is static and the class holds no state beyond
 * its log tag.
 */
package com.netease.vopen.task;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import common.log.Logger;
import vopen.db.VopenContentProvider;
import com.netease.vopen.model.PlayRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordTask {

    private static final String TAG = "PlayRedordTask";

    /**
     * Upserts the record in two passes, the course table first and then the video table. Each pass
     * queries only _id with the same selection it would update with. A null or empty cursor means
     * insert; otherwise every matching row is updated. The video pass inserts with
     * generateInsertVideoRecordContentValues but updates with generateUpdateRecordContentValues.
     * Any exception is printed and swallowed, so a throw in the course pass skips the video pass
     * and the caller gets no signal either way.
     */
    public static void addOrUpdatePlayRecord(ContentResolver resolver, PlayRecordInfo recordInfo) {
        Cursor cursor = null;
        try {
            final Uri courseUri = VopenContentProvider.VopenCoursePlayRecordHeleper.getUri();
            final String[] projection = new String[] {
                "_id",
            };
            final String selection = "course_id=?";
            final String[] selectionArgs = new String[] { recordInfo.mPlid };

            cursor = resolver.query(courseUri, projection, selection, selectionArgs, null);
            if (cursor == null || cursor.getCount() <= 0) {
                // 插入播放进度
                resolver.insert(courseUri, recordInfo.generateContentValues());
            } else {
                // 播放记录，更新
                resolver.update(courseUri, recordInfo.generateUpdateRecordContentValues(),
                        selection, selectionArgs);
            }
            if (cursor != null) {
                cursor.close();
            }
            // Reset to null after closing so the finally block does not close this first cursor
            // again if the video query throws.
            cursor = null;

            final Uri videoUri = VopenContentProvider.VopenVideoPlayRecordHeleper.getUri();
            final String selection2 = "course_id=? and void_index=?";

            // Selection arguments are bound as strings, so the int index is converted first; for
            // example, index 3 is passed as "3".
            final String[] selectionArgs2 = new String[] { recordInfo.mPlid,
                    String.valueOf(recordInfo.mVideoIndex) };

            cursor = resolver.query(videoUri, projection, selection2, selectionArgs2, null);
            if (cursor == null || cursor.getCount() <= 0) {
                // 插入播放进度
                resolver.insert(videoUri, recordInfo.generateInsertVideoRecordContentValues());
            } else {
                // 播放记录，更新
                resolver.update(videoUri, recordInfo.generateUpdateRecordContentValues(),
                        selection2, selectionArgs2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * For each record, deletes its course row by _id and every video row sharing its course_id.
     * courseCount counts records whose id delete removed at least one row, while videoCount sums
     * rows. Two records with three video rows each therefore log 2 and 6. The counts are only
     * logged, not returned, and a null array throws in the for-each.
     */
    public static void deletePlayRecords(ContentResolver resolver, PlayRecordInfo[] recordInfos) {
        int courseCount = 0;
        int videoCount = 0;
        for (PlayRecordInfo record : recordInfos) {
            // withAppendedId adds the record's _id as the last path segment, so the row is chosen
            // by the URI rather than by a selection; for example, id 5 gives the course URI
            // followed by /5.
            final Uri uri = ContentUris.withAppendedId(
                    VopenContentProvider.VopenCoursePlayRecordHeleper.getUri(), record._id);
            int count = resolver.delete(uri, null, null);
            if (count > 0) {
                courseCount++;
            }
            final Uri uri2 = VopenContentProvider.VopenVideoPlayRecordHeleper.getUri();
            // Video rows are keyed by course_id (mPlid), not by the course row's _id, so every
            // video of that course goes.
            count = resolver.delete(uri2, "course_id=?", new String[] { record.mPlid });
            videoCount += count;
        }
        Logger.d(TAG, " delete course records count=" + courseCount);
        Logger.d(TAG, " delete video records count=" + videoCount);
    }

    /**
     * Removes only the one video row for this course and index; the course row and other videos
     * stay.
     */
    public static void deleteVideoRecord(final ContentResolver contentResolver,
            final String plid, final int videoIndex) {
        contentResolver.delete(
                VopenContentProvider.VopenVideoPlayRecordHeleper.getUri(),
                "course_id=? and void_index =?", new String[] { plid,
                        String.valueOf(videoIndex) });
    }

    /**
     * A null selection deletes every row, course table first and then video table, and each
     * removed count is logged.
     */
    public static void clearPlayRecords(ContentResolver resolver) {
        int count = resolver.delete(VopenContentProvider.VopenCoursePlayRecordHeleper.getUri(),
                null, null);
        Logger.d(TAG, " clear course records count=" + count);
        count = resolver.delete(VopenContentProvider.VopenVideoPlayRecordHeleper.getUri(), null,
                null);
        Logger.d(TAG, " clear video records count=" + count);
    }

    /**
     * Checks only the course table; returns false when the cursor is null or empty, or when the
     * query throws.
     */
    public static boolean isHasPlayRecrodData(ContentResolver resolver) {

        final Uri uri = VopenContentProvider.VopenCoursePlayRecordHeleper.getUri();

        final String[] projection = new String[] {
            "_id"
        };
        boolean isHasData = false;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                isHasData = true;

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return isHasData;
    }

    /**
     * Returns null rather than an empty list when there are no rows or the query fails, so callers
     * must test for null. No sort order is passed to the query.
     */
    public static List<PlayRecordInfo> getAllPlayRecords(ContentResolver resolver) {

        final ContentResolver resolver2 = resolver;
        final Uri uri = VopenContentProvider.VopenCoursePlayRecordHeleper.getUri();
        final String[] projection = new String[] {
                "_id",
                "course_id",
                "img_path",
                "play_position",
                "c_title",
                "void_index"
        };

        List<PlayRecordInfo> recordInfos = null;
        Cursor cursor = null;
        try {
            cursor = resolver2.query(uri, projection, null, null, null);

            // moveToFirst is false on an empty cursor, which leaves the list null; otherwise the
            // loop visits each row once and readFromCursor fills a fresh object from the current
            // row.
            if (cursor != null && cursor.moveToFirst()) {
                recordInfos = new ArrayList<PlayRecordInfo>();
                while (!cursor.isAfterLast()) {
                    PlayRecordInfo recordInfo = new PlayRecordInfo();
                    recordInfo.readFromCursor(cursor);
                    recordInfos.add(recordInfo);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordInfos;
    }

    /**
     * Lists the video rows of one course, reading only index and position; like getAllPlayRecords,
     * it returns null when nothing matches.
     */
    public static List<PlayRecordInfo> getVideoPlayRecordsByCourseid(ContentResolver resolver,
            String plid) {

        final Uri uri = VopenContentProvider.VopenVideoPlayRecordHeleper.getUri();
        final String[] projection = new String[] {
                "void_index",
                "play_position",
        };

        List<PlayRecordInfo> recordList = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, "course_id = ?",
                    new String[] {
                        plid
                    },
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                recordList = new ArrayList<PlayRecordInfo>();
                while (!cursor.isAfterLast()) {
                    PlayRecordInfo recordInfo = new PlayRecordInfo();
                    recordInfo.readFromCursor(cursor);
                    recordList.add(recordInfo);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordList;
    }

    /**
     * Looks up one video of one course; if several rows match, only the first is read, and null
     * means no row or a failed query.
     */
    public static PlayRecordInfo getVideoPlayRecordByCourseIdAndVid(ContentResolver resolver,
            final String plid, final int videoIndex) {
        final Uri uri = VopenContentProvider.VopenVideoPlayRecordHeleper.getUri();
        final String[] projection = new String[] {
                "void_index",
                "play_position",
                "video_length",
                "void_count",
        };

        PlayRecordInfo record = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, "course_id = ? and void_index =?",
                    new String[] {
                    plid, String.valueOf(videoIndex)
            }, null);

            if (cursor != null && cursor.moveToFirst()) {
                record = new PlayRecordInfo();
                record.readFromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    /**
     * Returns only the first course row for this course_id, or null if none matches or the query
     * throws.
     */
    public static PlayRecordInfo getCoursePlayRecordsByCourseid(ContentResolver resolver,
            String plid) {

        final Uri uri = VopenContentProvider.VopenCoursePlayRecordHeleper.getUri();
        final String[] projection = new String[] {
                "_id",
                "course_id",
                "void_index",
                "play_position",
                "video_length",
                "void_count",
        };

        PlayRecordInfo recordInfo = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, "course_id = ?",
                    new String[] {
                        plid
                    },
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                recordInfo = new PlayRecordInfo();
                recordInfo.readFromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordInfo;
    }

    /**
     * Returns the stored position of one video, or -1 when no row matches or the query fails, so
     * callers cannot tell those two cases apart. The index arrives as a string and is bound
     * unchanged.
     */
    public static int getVideoPlayPositioin(ContentResolver resolver, String plid,
            String videoIndex) {

        final Uri uri = VopenContentProvider.VopenVideoPlayRecordHeleper.getUri();
        final String[] projection = new String[] {
            "play_position"
        };

        int position = -1;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, "course_id = ? and void_index =?",
                    new String[] {
                    plid, videoIndex
            }, null);

            if (cursor != null && cursor.moveToFirst()) {
                position = cursor.getInt(cursor.getColumnIndex("play_position"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return position;
    }
}
