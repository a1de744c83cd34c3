/*
 * Drives the tablet home page against a stub server by picking categories in the left list and
 * source filters above the course grid. After each pick it reads the grid's titles to check which
 * courses that combination shows. pickCategory, clickText and courses are static helpers that only
 * look at views currently laid out. The course grid's test calls them in order and settles briefly
 * after each click, because the grid and its no-data layout are read right after.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;
import vopen.api.NetTestRunner;

/**
 * The qualifiers select extra-large landscape resources, which gives the tablet layout with the
 * left category list and the course grid.
 */
@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class BrowseTest {
    @Before
    public void setUp() throws Exception {
        // Each test starts its own stub server here and stops it in tearDown.
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    /** Picks a category of the home page's left list. */
    static void pickCategory(SherlockFragmentActivity main, String name) throws Exception {
        // The list is reached through the left fragment's tag, so that fragment must already be
        // attached, or getView is called on null.
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("vopen_main_page_left_fragment_tag")
                .getView().findViewById(android.R.id.list);
        // getChildCount counts only rows that are laid out, not adapter items, so a category
        // scrolled out of view ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.text_type)).getText().toString().equals(name)) {
                // The child index is passed as the adapter position and id, which match only while
                // the first visible row is position 0.
                list.performItemClick(list.getChildAt(i), i, i);
                Host.settle(300);
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** Clicks the clickable view that holds the text. */
    static void clickText(View view, String text) {
        // If no TextView holds the text, find returns null and the loop below fails on it.
        View found = find(view, text);
        // Climbs from the matching TextView to its first clickable ancestor, so a label inside a
        // clickable row clicks the row.
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    /**
     * Searches depth first, parent before children and children in order, and returns the first
     * TextView whose whole text equals the given text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The titles the course grid shows, or none when it is not shown. */
    static List<String> courses(SherlockFragmentActivity main) {
        List<String> titles = new ArrayList<String>();
        GridView grid = (GridView) main.findViewById(R.id.grid_enjoy_course);
        // isShown is false when the grid or any ancestor is hidden, so a hidden grid yields an
        // empty list, as a missing one does.
        for (int i = 0; grid != null && grid.isShown() && i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_course_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void categoriesAndSourcesShowTheirCourses() throws Exception {
        SherlockFragmentActivity main = StartTest.startMain();
        View home = main.findViewById(R.id.frame_home_page_fragment);

        pickCategory(main, "哲学");
        assertEquals(View.GONE, home.findViewById(R.id.frame_home_page_top_fragment_layout).getVisibility());
        assertEquals("[哈佛大学公开课：公正——该如何做是好？, 耶鲁大学公开课：死亡]", courses(main).toString());
        // The four source labels must appear as one newline-joined run in the screen's texts.
        assertTrue(Host.texts(main).contains("全部来源\n国内\n国外\nTED"));

        View sources = main.findViewById(R.id.source_group);
        // This source filter leaves the category with no courses and shows the no-data layout; the
        // next one brings both courses back.
        clickText(sources, "国内");
        Host.settle(200);
        assertTrue(courses(main).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_layout).getVisibility());
        clickText(sources, "国外");
        Host.settle(200);
        assertEquals(2, courses(main).size());
        assertEquals(View.GONE, main.findViewById(R.id.no_data_layout).getVisibility());

        // The last source filter stays in force across a category change, so the new category
        // starts empty until all sources are chosen.
        pickCategory(main, "人文");
        assertTrue(courses(main).isEmpty());
        clickText(sources, "全部来源");
        Host.settle(200);
        assertEquals("[复旦大学公开课：中国古代文学]", courses(main).toString());
        pickCategory(main, "全部");
        assertEquals(8, courses(main).size());

        // Picking this category shows the top layout again and hides the type layout.
        pickCategory(main, "热门");
        assertEquals(View.VISIBLE, home.findViewById(R.id.frame_home_page_top_fragment_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.frame_home_page_type_fragment_layout).getVisibility());
    }
}
