/*
 * Model base that adds a database row id and a row count to BaseInfo, and fills them from a
 * Cursor, a Parcel or a JSONObject using the standard BaseColumns names _id and _count.
 */
package com.netease.util.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseColumnInfo
        extends BaseInfo
        implements BaseColumns {

    /**
     * Stays -1 until a cursor, parcel or JSON source supplies a value.
     */
    public long rowId = -1;

    public int count = -1;

    public ContentValues toContentValues() {
        return new ContentValues();
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so a missing column leaves its
     * field unchanged.
     */
    public void readFromCursor(Cursor cursor) {
        int idx = cursor.getColumnIndex(_ID);
        if (idx != -1) {
            this.rowId = cursor.getLong(idx);
        }

        idx = cursor.getColumnIndex(_COUNT);
        if (idx != -1) {
            this.count = cursor.getInt(idx);
        }
    }

    @Override
    public void readFromParcel(Parcel p) {
        super.readFromParcel(p);

        // Parcel reads are positional, so rowId and count must be read in the same order they were
        // written.
        this.rowId = p.readLong();
        this.count = p.readInt();
    }

    @Override
    public void readFromJson(JSONObject object)
            throws JSONException {
        super.readFromJson(object);

        // A null object is tolerated, and absent keys leave the fields as they were.
        if (object != null) {
            if (object.has(_ID)) {
                this.rowId = object.getLong(_ID);
            }

            if (object.has(_COUNT)) {
                this.count = object.getInt(_COUNT);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rowId);
        dest.writeInt(this.count);
    }

    public static final Parcelable.Creator CREATOR = new BaseColumnInfoCreator();
}
