/*
 * Rebuilds CourseInfo objects from an Android Parcel for the Parcelable mechanism by creating an
 * empty instance and letting it read its own fields.
 */
package vopen.response;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseInfoCreator implements Parcelable.Creator<CourseInfo> {
    CourseInfoCreator() {
    }

    @Override
    public CourseInfo createFromParcel(Parcel parcel) {
        return newCourseInfo(parcel);
    }

    /**
     * The parcel must be positioned at data written for one CourseInfo, since readFromParcel
     * consumes it in sequence.
     */
    public CourseInfo newCourseInfo(Parcel parcel) {
        CourseInfo courseinfo = new CourseInfo();
        courseinfo.readFromParcel(parcel);
        return courseinfo;
    }

    @Override
    public CourseInfo[] newArray(int i) {
        return newCourseInfoArray(i);
    }

    /**
     * Returns i empty slots, as newArray requires.
     */
    public CourseInfo[] newCourseInfoArray(int i) {
        return new CourseInfo[i];
    }
}
