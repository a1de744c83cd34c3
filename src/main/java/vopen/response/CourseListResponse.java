/*
 * Keeps a list of CourseInfo parsed from a JSON array and answers lookups over it: filtering by
 * category, grade and tag, finding related courses, and finding one by id. parseCourses and clear
 * both reset the list, and the query methods treat an empty list as not ready.
 */
package vopen.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.log.Logger;
import com.netease.util.StringUtils;

public class CourseListResponse {

    private static final String TAG = "VopenCourseManager";

    /**
     * When built from a list, this is the caller's own list, not a copy, so clear and parseCourses
     * also empty that list.
     */
    List courseList;

    public CourseListResponse(String src) {
        courseList = new ArrayList();
        parseCourses(src);
    }

    public CourseListResponse(List courseList) {
        this.courseList = courseList;
    }

    /**
     * Returns null, not an empty list, when nothing has been loaded, so callers must check for
     * null.
     */
    public List getCourseList() {
        if (courseList == null || courseList.size() == 0) {
            Logger.e(TAG, "Course Manager not init!");
            return null;
        } else {
            return courseList;
        }
    }

    /**
     * Each filter is a substring test with contains, so the category "a" also matches "ab"; a null
     * argument disables that filter.
     */
    public List filterCourses(String categories, String grade, String tag) {
        if (courseList == null || courseList.size() == 0) {
            Logger.e(TAG, "Course Manager not init!");
            return null;
        } else {
            List newlist = new ArrayList();
            int count = courseList.size();
            for (int i = 0; i < count; i++) {
                CourseInfo item = (CourseInfo) courseList.get(i);
                // With no tag given, items whose tag holds either of two fixed marker strings are
                // left out. With a tag, only items containing it pass, and the markers are not
                // excluded.
                if ((tag != null || !item.tag.contains("\u6700\u70ed"))
                        && (tag != null || !item.tag.contains("\u5934\u56fe"))
                        && (tag == null || item.tag.contains(tag))
                        && (categories == null || item.categories.contains(categories))
                        && (grade == null || item.grade.contains(grade)))
                    newlist.add(item);
            }
            return newlist;
        }
    }

    /**
     * Unites the filter results for each comma-separated category of the given course, at that
     * course's grade, then removes the course itself.
     */
    public List getRelatedCourses(CourseInfo single) {
        List results = new ArrayList();
        if (single != null) {
            String cat = single.categories;
            String gra = single.grade;
            String[] catarray = cat.split(",");
            int count = catarray.length;
            for (int i = 0; i < count; i++) {
                List filterlist = filterCourses(catarray[i], gra, null);
                if (filterlist != null) {
                    // Removing entries already present, judged by equals, before addAll keeps a
                    // course that matches several categories from appearing twice.
                    filterlist.removeAll(results);
                    results.addAll(filterlist);
                }
            }
            // drop the first entry that is the course itself
            Iterator iterator = results.iterator();
            while (iterator.hasNext()) {
                CourseInfo item = (CourseInfo) iterator.next();
                if (item.plid.equals(single.plid)) {
                    // The break must follow the removal, because going on with this iterator after
                    // the list is changed directly would throw ConcurrentModificationException.
                    results.remove(item);
                    break;
                }
            }
            return results;
        } else {
            return results;
        }
    }

    /**
     * The list is cleared first, so each call replaces the old contents. A JSON error stops
     * parsing at that element but keeps the courses already added.
     */
    public void parseCourses(String src) {
        courseList.clear();
        try {
            JSONArray array = new JSONArray(src);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject obj = array.getJSONObject(i);
                CourseInfo course = new CourseInfo(obj);
                //若tag为空，则不被读取
                if (!StringUtils.isEmpty(course.tag))
                    courseList.add(course);
            }

        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first course whose plid equals the id; a null id never matches,
     * so it returns null.
     */
    public CourseInfo getCourseById(String courseId) {
        if (courseList == null || courseList.size() == 0) {
            Logger.e(TAG, "Course Manager not init!");
            return null;
        }
        int count = courseList.size();
        for (int i = 0; i < count; i++) {
            CourseInfo course = (CourseInfo) courseList.get(i);
            if (course.plid.equals(courseId)) {
                return course;
            }
        }

        return null;
    }

    public void clear() {
        courseList.clear();
    }

}
