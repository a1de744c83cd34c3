/*
 * Tests the tablet main screen under Robolectric, with the stub server started before each test
 * and stopped after it, even when the test fails. searchView finds the MySearchView in the action
 * bar, and pickMenuItem uses that view to reach the dropdown menu button that sits right after it.
 * pickMenuItem then reads the rows of the popup that button opened. The first test runs through
 * the tabs, every menu item, the search box and the exit dialog in one sequence on a single
 * activity. The second test checks where a DropdownMenu window is placed and an edge case of the
 * top scroll row.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.netease.vopen.tablet.activity.AboutActivity;
import com.netease.vopen.tablet.activity.FeedBackActivity;
import com.netease.vopen.tablet.activity.LoginActivity;
import com.netease.vopen.tablet.activity.SearchActivity;
import com.netease.vopen.tablet.activity.VopenPreferenceActivity;
import com.netease.vopen.tablet.view.DropdownMenu;
import com.netease.vopen.tablet.view.MySearchView;
import com.netease.vopen.tablet.view.NeteaseHorizontalScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;
import vopen.api.NetTestRunner;

/**
 * The qualifiers make Robolectric pick an extra-large, landscape, mdpi device, so the tablet
 * layouts are inflated, and native graphics gives views real measuring and drawing.
 */
@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class MainScreenTest {
    /**
     * Each test gets a freshly started stub, so no state carries over from one test to the next.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    /**
     * Depth-first search in child order that returns the first MySearchView it meets. It returns
     * null when the tree holds none, and a leaf view ends the loop at once because of the
     * instanceof check.
     */
    static MySearchView searchView(View view) {
        if (view instanceof MySearchView) {
            return (MySearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MySearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the dropdown menu from its action-bar button and picks the item with the text. */
    static void pickMenuItem(SherlockFragmentActivity main, String text) {
        // The menu button is taken to be the search view's next sibling in the same parent, so the
        // lookup depends on that child order.
        View search = searchView(main.getWindow().getDecorView());
        ViewGroup bar = (ViewGroup) search.getParent();
        bar.getChildAt(bar.indexOfChild(search) + 1).performClick();
        // The latest popup is the one the click just opened. Its content view is expected to be
        // the list of menu rows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // With a null convertView, getView builds a fresh row rather than reading the one on
            // screen. The label is either the row itself or its text1 child.
            View row = items.getAdapter().getView(i, null, items);
            TextView label = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.text1);
            if (label.getText().toString().equals(text)) {
                // Picking an item must also dismiss the popup, and the next line asserts that.
                items.performItemClick(row, i, i);
                assertFalse(popup.isShowing());
                return;
            }
        }
        // Reached only when no row's text equals the text exactly.
        throw new AssertionError("no menu item " + text);
    }

    @Test
    public void tabsMenuSearchBoxAndBack() throws Exception {
        SherlockFragmentActivity main = StartTest.startMain();

        ActionBar bar = main.getSupportActionBar();
        // The fourth tab, at index 3, must carry the label 下载管理.
        assertEquals(4, bar.getTabCount());
        assertEquals("下载管理", bar.getTabAt(3).getText().toString());
        // Selecting tab 1 hides the home frame and shows the play-record frame. The settle gives
        // the fragment transaction time to run before visibility is checked.
        bar.selectTab(bar.getTabAt(1));
        Host.settle(300);
        assertEquals(View.GONE, main.findViewById(R.id.frame_home_page_fragment).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_play_record_fragment).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("vopen_paly_record_fragment_tag").isAdded());
        bar.selectTab(bar.getTabAt(0));
        Host.settle(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_home_page_fragment).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.frame_play_record_fragment).getVisibility());

        // Each pick starts one activity. getNextStartedActivity takes the oldest start still
        // recorded, so each assertion checks the start made by the pick just before it.
        pickMenuItem(main, "登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pickMenuItem(main, "设置");
        assertEquals(VopenPreferenceActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pickMenuItem(main, "关于");
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pickMenuItem(main, "意见反馈");
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MySearchView search = searchView(main.getWindow().getDecorView());
        // The search button opens the box. The go button stays hidden while the text is empty and
        // shows once text is set.
        search.findViewById(R.id.search_btn).performClick();
        View go = search.findViewById(R.id.search_go);
        assertEquals(View.GONE, go.getVisibility());
        ((EditText) search.findViewById(R.id.search_text)).setText("大学");
        assertEquals(View.VISIBLE, go.getVisibility());
        // Going with "大学" must start SearchActivity with the text under SearchManager.QUERY, and
        // the text field must close.
        go.performClick();
        Intent query = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("大学", query.getStringExtra(SearchManager.QUERY));
        assertEquals(View.GONE, search.findViewById(R.id.search_text).getVisibility());

        // Back is consumed, so onKeyDown returns true, and it shows the exit dialog. The negative
        // button keeps the activity; a second back followed by the positive button finishes it.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.msg_exit),
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the finish started by the positive button time to take effect before isFinishing
        // is checked.
        Host.settle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aMenuWithNoRoomAboveOpensAtItsPointAndAChildNotLaidOutScrollsNothing() throws Exception {
        SherlockFragmentActivity main = StartTest.startMain();
        View anchor = searchView(main.getWindow().getDecorView());
        Rect frame = new Rect();
        anchor.getWindowVisibleDisplayFrame(frame);
        DropdownMenu menu = new DropdownMenu(main);
        menu.addItem(1, "登录");
        menu.addItem(2, "设置");
        // The test expects the popup window's y to be the third argument plus the fourth. For
        // example, with frame.top at 25 the value is 25 + 10 + 5 = 40, which places the menu at
        // its given point because there is no room above it.
        menu.showWithDismiss(anchor, 100, frame.top + 10, 5);
        // The root view of the popup content is the popup's own window view. Its layout params
        // carry the window position.
        View window = menu.popupWindow.getContentView().getRootView();
        assertEquals(frame.top + 10 + 5, ((WindowManager.LayoutParams) window.getLayoutParams()).y);

        NeteaseHorizontalScrollView row = (NeteaseHorizontalScrollView) main.findViewById(R.id.main_page_top_hori_scrollview);
        // The View is newly built and was never attached or laid out, and scrolling to it must
        // leave scrollX at 0.
        row.scrollToChild(1, new View(main));
        assertEquals(0, row.getScrollX());
    }
}
