/*
 * Checks how CourseListResponse parses a JSON array of courses, selects them by tag, category and
 * source (the grade field), and which courses it gives as related. The fixture courses A to G each
 * differ in one of these fields.
 */
package vopen.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseListResponseTest {

    private static String course(String plid, String tag, String categories, String grade) {
        return "{\"plid\":\"" + plid + "\",\"title\":\"课程" + plid + "\",\"tag\":\"" + tag
                + "\",\"categories\":\"" + categories + "\",\"grade\":\"" + grade + "\"}";
    }

    /**
     * A carries the 头图 tag, B the 最热 tag and F an empty tag; C is in two categories and G's source
     * is TED.
     */
    private final CourseListResponse courses = new CourseListResponse("["
            + course("A", "头图", "人文", "国外") + ","
            + course("B", "最热", "人文", "国内") + ","
            + course("C", "课程", "人文,哲学", "国外") + ","
            + course("D", "课程", "哲学", "国外") + ","
            + course("E", "课程", "经济", "国内") + ","
            + course("F", "", "人文", "国外") + ","
            + course("G", "课程", "人文", "TED") + "]");

    private static List<String> ids(List list) {
        List<String> ids = new ArrayList<String>();
        for (Object o : list) {
            ids.add(((CourseInfo) o).plid);
        }
        return ids;
    }

    @Test
    public void courseWithEmptyTagIsDropped() {
        // Seven courses go in and six are kept, because F, whose tag is empty, is dropped.
        assertEquals(6, courses.getCourseList().size());
        assertNull(courses.getCourseById("F"));
        assertEquals("课程C", courses.getCourseById("C").title);
    }

    @Test
    public void headlineAndHotCoursesAreFoundByTag() {
        assertEquals(List.of("A"), ids(courses.filterCourses(null, null, "头图")));
        assertEquals(List.of("B"), ids(courses.filterCourses(null, null, "最热")));
    }

    @Test
    public void categoryAndSourceFilterLeaveOutHeadlineAndHot() {
        // With no tag, the tagged A and B are left out and the rest come in input order. A course
        // matches a category that is one of its comma-separated categories, so 人文 gives C and G.
        assertEquals(List.of("C", "D", "E", "G"), ids(courses.filterCourses(null, null, null)));
        assertEquals(List.of("C", "G"), ids(courses.filterCourses("人文", null, null)));
        assertEquals(List.of("C"), ids(courses.filterCourses("人文", "国外", null)));
        assertEquals(List.of("E"), ids(courses.filterCourses(null, "国内", null)));
        assertEquals(List.of("G"), ids(courses.filterCourses(null, "TED", null)));
    }

    @Test
    public void relatedCoursesShareCategoryAndSourceWithoutTheCourseItself() {
        // D is in 哲学 from 国外, which C shares; E is the only 经济 course, so it has no related
        // courses.
        assertEquals(List.of("C"), ids(courses.getRelatedCourses(courses.getCourseById("D"))));
        assertEquals(List.of(), ids(courses.getRelatedCourses(courses.getCourseById("E"))));
    }

    @Test
    public void aCourseInTwoCategoriesListsEachRelatedCourseOnceAndAnEmptyListHasNone() {
        // C is in 人文 and 哲学 from 国外: D shares 哲学, while G (source TED) and A (headline) are not
        // listed.
        assertEquals(List.of("D"), ids(courses.getRelatedCourses(courses.getCourseById("C"))));
        assertEquals(List.of(), ids(new CourseListResponse("[]").getRelatedCourses(courses.getCourseById("C"))));
    }
}
