/*
 * Builds a CourseInfo from course-detail JSON and checks the mapped fields. It then writes the
 * course to a Parcel and reads it back with CREATOR, checking that the same fields, the play index
 * and the position survive. assertDetail holds the field checks that both tests share.
 */
package vopen.response;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Parcel;

@RunWith(RobolectricTestRunner.class)
public class CourseInfoTest {

    /**
     * Two episodes: the first has size, length, comment id, protocol version and two subtitle
     * tracks; the second has videotype and hdurl but no subtitlelist.
     */
    private static final String DETAIL = "{\"plid\":\"M1\",\"title\":\"公正\",\"imgpath\":\"http://img/1.jpg\","
            + "\"playcount\":2,\"updated_playcount\":1,\"tag\":\"课程\",\"categories\":\"哲学\",\"grade\":\"国外\","
            + "\"videoList\":[{\"pnumber\":1,\"title\":\"第1集\",\"repovideourl\":\"http://mov/1.mp4\",\"mp4size\":204800,"
            + "\"mlength\":3000,\"commentid\":\"V1\",\"protoversion\":2,"
            + "\"subtitlelist\":[{\"name\":\"中文\",\"url\":\"http://mov/1.zh.srt\"},{\"name\":\"英文\",\"url\":\"http://mov/1.en.srt\"}]},"
            + "{\"pnumber\":2,\"title\":\"第2集\",\"repovideourl\":\"http://mov/2.mp4\",\"videotype\":2,\"hdurl\":\"http://mov/2hd.mp4\"}]}";

    private static void assertDetail(CourseInfo course) {
        assertEquals("M1", course.plid);
        assertEquals("http://img/1.jpg", course.imageUrl);
        // playcount maps to totalCount and updated_playcount to translatedCount.
        assertEquals(2, course.totalCount);
        assertEquals(1, course.translatedCount);
        assertEquals(2, course.videoList.size());
        VideoInfo first = course.videoList.get(0);
        assertEquals(1, first.number);
        assertEquals("http://mov/1.mp4", first.url);
        // mp4size is read as a long.
        assertEquals(204800L, first.size);
        assertEquals(3000, first.duration);
        assertEquals("V1", first.commentId);
        assertEquals(2, first.protoVersion);
        assertEquals(2, first.subtitleList.size());
        assertEquals("英文", first.subtitleList.get(1).name);
        assertEquals("http://mov/1.en.srt", first.subtitleList.get(1).url);
        VideoInfo second = course.videoList.get(1);
        assertEquals(2, second.videoType.intValue());
        assertEquals("http://mov/2hd.mp4", second.hdUrl);
        // An episode without subtitlelist gets an empty list, not null.
        assertEquals(0, second.subtitleList.size());
    }

    @Test
    public void detailJsonGivesEpisodesAndSubtitles() throws Exception {
        CourseInfo course = new CourseInfo(new JSONObject(DETAIL));
        assertDetail(course);
        // A freshly parsed course starts at play index 1.
        assertEquals(1, course.playIndex);
    }

    @Test
    public void courseSurvivesParcelWithEpisodeAndPosition() throws Exception {
        CourseInfo course = new CourseInfo(new JSONObject(DETAIL));
        course.playIndex = 2;
        course.playPosition = 61000;
        Parcel parcel = Parcel.obtain();
        course.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began; the parcel is recycled only
        // after the copy is built.
        parcel.setDataPosition(0);
        CourseInfo copy = CourseInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertDetail(copy);
        assertEquals(2, copy.playIndex);
        assertEquals(61000, copy.playPosition);
    }
}
