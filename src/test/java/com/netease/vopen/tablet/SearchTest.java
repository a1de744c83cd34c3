/*
 * Drives the search flow end to end under Robolectric against the stub server, which each test
 * starts and tearDown stops. The search helper types a query into a screen's search box, submits
 * it and builds the search screen from the intent it started, then waits until the loading view is
 * gone. The tests chain searches from one results screen to the next and check that an empty query
 * starts nothing. They also check that results still arrive when the screen was left or recreated
 * while the search was pending, and that the DAO search returns a course once however many
 * catalogue entries repeat it.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.netease.vopen.tablet.activity.SearchActivity;
import com.netease.vopen.tablet.view.MySearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;
import vopen.api.NetTestRunner;
import vopen.db.DownloadDao;
import vopen.response.CourseInfo;
import vopen.response.CourseListResponse;

/**
 * Runs on an extra-large landscape mdpi configuration with native graphics, so the tablet layouts
 * are the ones inflated and measured.
 */
@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class SearchTest {
    @After
    public void tearDown() throws Exception {
        // Runs after every test, even a failing one, so the next test can start its own server.
        StubServer.stop();
    }

    /** Types the query into the activity's search box, submits it and opens the search screen it starts. */
    static SherlockFragmentActivity search(SherlockFragmentActivity from, String query) throws Exception {
        MySearchView box = MainScreenTest.searchView(from.getWindow().getDecorView());
        box.findViewById(R.id.search_btn).performClick();
        ((EditText) box.findViewById(R.id.search_text)).setText(query);
        box.findViewById(R.id.search_go).performClick();
        // Reading the next started activity consumes it, and null means the submit started
        // nothing; the empty query below relies on that.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        // setup() takes the new screen through create, start and resume, which is what sends off
        // its search.
        SherlockFragmentActivity found = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // Polls for up to 5000 ms until lin_loadding is hidden, which is the sign the answer
        // arrived; the short settle after it lets the result list lay out.
        Host.waitFor("the search results", 5000,
                () -> found.findViewById(R.id.lin_loadding).getVisibility() == View.GONE);
        Host.settle(200);
        return found;
    }

    @Test
    public void searchShowsMatchesAndOpensTheirDetail() throws Exception {
        StubServer.start();
        SherlockFragmentActivity main = StartTest.startMain();

        // An empty query starts no search screen, so the helper returns null here.
        assertNull(search(main, ""));

        SherlockFragmentActivity found = search(main, "哈佛");
        assertEquals("“哈佛”的搜索结果：共2门课程", CourseDetailTest.text(found.getWindow().getDecorView(), R.id.search_result_tips));
        assertEquals("[哈佛大学公开课：公正——该如何做是好？, 哈佛大学公开课：幸福课]", BrowseTest.courses(found).toString());
        // Index 1 opens the second result, whose title the detail panel should then show.
        View detail = Host.openDetail(found, 1);
        assertEquals("哈佛大学公开课：幸福课", CourseDetailTest.text(detail, R.id.text_title));
        assertEquals("已翻译 1-2集", CourseDetailTest.text(detail, R.id.translate_title));
        detail.findViewById(R.id.video_detail_close_btn).performClick();
        // Waits for the detail panel to close before typing the next query into the same screen.
        Host.waitFor("the panel to close", 5000,
                () -> found.findViewById(R.id.frame_course_detail_layout).getVisibility() == View.GONE);

        // Searches again from the results screen itself, which checks that the box also works
        // there and not only on the main screen.
        SherlockFragmentActivity described = search(found, "好奇心");
        assertEquals("[TED演讲：学习的力量]", BrowseTest.courses(described).toString());

        SherlockFragmentActivity none = search(described, "化学");
        // Zero matches still produce a result line, with the count 0.
        assertEquals("“化学”的搜索结果：共0门课程", CourseDetailTest.text(none.getWindow().getDecorView(), R.id.search_result_tips));
        // With no matches the no-data layout is shown and the data layout is hidden.
        assertEquals(View.VISIBLE, none.findViewById(R.id.lin_search_no_data_layout).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.lin_search_data_layout).getVisibility());
    }

    /** A search that ends while its screen is away (left for another app, or turned) shows its results. */
    @Test
    public void aSearchEndingWhileTheScreenIsAwayShowsItsResults() throws Exception {
        StubServer.start();
        SherlockFragmentActivity main = StartTest.startMain();
        // Collects the queued AsyncTasks instead of running them, so the search stays pending
        // while the screens go through their lifecycle steps.
        List<Runnable> searches = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(searches::add);
        MySearchView box = MainScreenTest.searchView(main.getWindow().getDecorView());
        box.findViewById(R.id.search_btn).performClick();
        ((EditText) box.findViewById(R.id.search_text)).setText("好奇心");
        box.findViewById(R.id.search_go).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Two screens are built from the same intent: this one is left (paused, stopped, state
        // saved), the other is recreated as on a rotation.
        ActivityController<SearchActivity> left = Robolectric.buildActivity(SearchActivity.class, next).setup();
        left.pause().stop().saveInstanceState(new Bundle());
        ActivityController<SearchActivity> turned = Robolectric.buildActivity(SearchActivity.class, next).setup();
        turned.recreate();
        // Runs a copy of the list, because running a task can queue more work through the same
        // executor and change the list while it is being iterated.
        new ArrayList<Runnable>(searches).forEach(Runnable::run);
        Host.settle(200);
        // The left screen comes back only after its search has ended, and it should still show the
        // results.
        left.start().resume();
        Host.settle(200);
        assertEquals("[TED演讲：学习的力量]", BrowseTest.courses(left.get()).toString());
        assertEquals("[TED演讲：学习的力量]", BrowseTest.courses(turned.get()).toString());
    }

    @Test
    public void aCourseListedUnderSeveralTagsIsFoundOnce() throws Exception {
        // Course A appears three times under different tags; course B's title lacks the query, but
        // its description holds it.
        CourseListResponse catalogue = new CourseListResponse("[{\"plid\":\"A\",\"title\":\"公正\",\"tag\":\"课程\"},"
                + "{\"plid\":\"A\",\"title\":\"公正\",\"tag\":\"头图\"},{\"plid\":\"A\",\"title\":\"公正\",\"tag\":\"最热\"},"
                + "{\"plid\":\"B\",\"title\":\"死亡\",\"description\":\"公正地看待死亡\",\"tag\":\"课程\"}]");
        // Searching for the query must drop the repeated A entries and still find B through its
        // description.
        List found = DownloadDao.search(catalogue.getCourseList(), "公正");
        // Two results, in catalogue order: A once, then B.
        assertEquals(2, found.size());
        assertEquals("A", ((CourseInfo) found.get(0)).plid);
        assertEquals("B", ((CourseInfo) found.get(1)).plid);
    }
}
