/*
 * Tests the collect feature on the tablet. Courses are collected from the home grid's detail panel
 * and the play screen, and the collect tab lists and deletes them. Logging in makes local collects
 * sync with the stub server's list, and online and offline deletes are checked. One test
 * round-trips the collect model through a parcel, and another counts how often the tab reloads.
 * The helpers collectFromDetail, collectView and logIn are shared; collectView finds views through
 * the collect fragment's tag, so that fragment must exist before it is called.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.model.CollectModelInfo;
import com.netease.vopen.tablet.activity.LoginActivity;
import com.netease.vopen.tablet.activity.RegisterActivity;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.fragment.DoCollectFragment;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import vopen.api.NetTestRunner;
import vopen.db.DbApi;
import vopen.db.DownloadDao;

@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class CollectionsTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    /** Opens the detail panel of the course at the position of the home page's grid and ticks its collect box. */
    static void collectFromDetail(SherlockFragmentActivity main, int position) throws Exception {
        // Selecting the first tab puts the home grid back before the detail panel is opened. Each
        // call clicks the box once, so two calls on the same position collect and then uncollect.
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(0));
        Host.settle(200);
        View detail = Host.openDetail(main, position);
        CheckBox box = (CheckBox) detail.findViewById(R.id.checkbox_collect);
        box.performClick();
        Host.settle(300);
    }

    /**
     * If no fragment has that tag, getView is called on null.
     */
    static View collectView(SherlockFragmentActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentByTag("vopen_my_collect_fragment_tag").getView()
                .findViewById(id);
    }

    static Activity logIn(Activity from, String account, String password) throws Exception {
        // Builds the login screen from the intent the given screen started. The click only starts
        // the login, so callers wait for the returned screen to finish.
        Intent intent = Host.nextActivity(from, 1000);
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void collectSeeOpenDeleteThenLogInAndSync() throws Exception {
        SherlockFragmentActivity main = Host.startMain();
        // Both collects are made while logged out, so they exist only in the local table until a
        // login syncs them.
        collectFromDetail(main, 0);
        collectFromDetail(main, 1);
        ActionBar bar = main.getSupportActionBar();
        bar.selectTab(bar.getTabAt(2));
        Host.settle(300);
        String texts = Host.texts(main);
        assertTrue(texts, texts.contains("未登录") && texts.contains("公正") && texts.contains("幸福课"));
        // A collected course shows its episode and translation counts on one line.
        assertTrue(texts, texts.contains("共3集，已翻译2集"));
        GridView grid = (GridView) collectView(main, R.id.grid_my_collect_layout);
        assertEquals(2, grid.getCount());

        // Outside edit mode, clicking a collected course starts the play screen with that course's
        // id.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent play = Host.nextActivity(main, 1000);
        assertEquals(VopenPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("MA1JUST01", play.getStringExtra("vopen_video_detail_plid"));

        // In edit mode an item click selects the course instead of opening it. The delete control
        // is looked up from the window's decor view rather than from the collect fragment.
        collectView(main, R.id.btn_edit_collect_data).performClick();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        main.getWindow().getDecorView().findViewById(R.id.delete).performClick();
        Host.settle(300);
        assertEquals(1, grid.getCount());
        texts = Host.texts(main);
        assertTrue(texts, texts.contains("公正") && !texts.contains("幸福课"));
        // collect again from the play screen
        Intent byId = new Intent(main, VopenPlayActivity.class).putExtra("vopen_video_detail_plid", "MA2HAPPY1");
        VopenPlayActivity player = Robolectric.buildActivity(VopenPlayActivity.class, byId).setup().get();
        Host.waitFor("the course on the play screen", 10000, () -> Host.texts(player).contains("第1集"));
        player.findViewById(R.id.video_collect_custom_item).performClick();
        // The grid reaches two items without the tab being selected again, so a collect made on
        // the play screen updates the open tab.
        Host.waitFor("the collect", 5000, () -> grid.getCount() == 2);
        // Once the course is collected, the play screen disables its collect item.
        assertFalse(player.findViewById(R.id.video_collect_custom_item).isEnabled());
        player.finish();

        collectView(main, R.id.text_quick_register).performClick();
        Intent register = Host.nextActivity(main, 1000);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The register link opens RegisterActivity with the quick extra set to true.
        assertTrue(register.getBooleanExtra("quick", false));
        collectView(main, R.id.btn_login).performClick();
        Activity login = logIn(main, "vopen_hd@163.com", "vopen2012");
        Host.waitFor("login and sync", 20000, () -> login.isFinishing());
        // the collect made while logged out went up with the sync after the login
        assertEquals(Arrays.asList("MA2HAPPY1", "MA4GUDAI1", "MA1JUST01"), StubServer.collects("vopen_hd@163.com"));
        // Logged in, a new collect from the detail panel must reach the server's list.
        collectFromDetail(main, 2);
        Host.waitFor("the collect on the server", 10000,
                () -> StubServer.collects("vopen_hd@163.com").contains("MA3LINALG"));
        bar.selectTab(bar.getTabAt(2));
        Host.settle(200);
        collectView(main, R.id.btn_sync).performClick();
        // A manual sync replaces the grid with the server's four courses.
        Host.waitFor("the server's list", 10000, () -> grid.getCount() == 4);
        texts = Host.texts(main);
        assertTrue(texts, texts.contains("已登录") && texts.contains("vopen_hd@163.com") && texts.contains("线性代数")
                && texts.contains("中国古代文学") && texts.contains("幸福课") && texts.contains("公正"));
    }

    /** A collect read from JSON without counts, and one with a picture and new translations, survive a parcel. */
    @Test
    public void collectItemsSurviveAParcel() throws Exception {
        CollectModelInfo read = new CollectModelInfo();
        read.readFromJson(new JSONObject("{\"playid\":\"MA1JUST01\",\"storetime\":\"2012-05-01 10:00:00\"}"));
        CollectModelInfo shown = new CollectModelInfo();
        shown.playId = "MA2HAPPY1";
        shown.imageUrl = "http://img.example/course/MA2HAPPY1.jpg";
        shown.playCount = 3;
        shown.translateCount = 2;
        shown.newTranslateNum = 1;
        shown.isSync = 1;
        // Both models share one parcel, so they are read back in the order written after rewinding
        // to position 0.
        Parcel parcel = Parcel.obtain();
        read.writeToParcel(parcel, 0);
        shown.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CollectModelInfo readCopy = (CollectModelInfo) CollectModelInfo.CREATOR.createFromParcel(parcel);
        CollectModelInfo shownCopy = (CollectModelInfo) CollectModelInfo.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after both copies are read.
        parcel.recycle();
        assertEquals("2012-05-01 10:00:00", readCopy.storeTime);
        // The JSON had no counts, and the null count must come back as null, not 0.
        assertEquals(null, readCopy.playCount);
        assertEquals(shown.imageUrl, shownCopy.imageUrl);
        assertEquals(Integer.valueOf(1), shownCopy.newTranslateNum);
        assertEquals(Integer.valueOf(3), shownCopy.playCount);
    }

    /** Logged in, collects go to the server first; deletes go to the server online and to the table offline. */
    @Test
    public void loggedInCollectsAndDeletesFollowTheServerAndAStaleSessionLogsOut() throws Exception {
        // The application context serves the DownloadDao queries and is later cast to
        // VopenApplication to read the login state.
        Context ctx = RuntimeEnvironment.getApplication();
        String user = "vopen_hd@163.com";
        SherlockFragmentActivity main = Host.startMain();
        ActionBar bar = main.getSupportActionBar();
        bar.selectTab(bar.getTabAt(2));
        Host.settle(200);
        collectView(main, R.id.btn_login).performClick();
        Activity login = logIn(main, user, "vopen2012");
        Host.waitFor("login", 20000, () -> login.isFinishing());
        // the sync after the login brings the server's collects into the tab
        Host.waitFor("the server's collects", 10000,
                () -> ((GridView) collectView(main, R.id.grid_my_collect_layout)).getCount() == 2);

        collectFromDetail(main, 0);
        // The new collect is looked up under the account, and the same course under a null account
        // with the other flag must not be found, so logged-in collects are kept apart from
        // logged-out ones.
        Host.waitFor("the collect", 10000, () -> DownloadDao.isCollected(ctx, "MA1JUST01", user, true));
        assertTrue(StubServer.collects(user).contains("MA1JUST01"));
        assertFalse(DownloadDao.isCollected(ctx, "MA1JUST01", null, false));
        // A second click on the same box uncollects it, in the table and on the server.
        collectFromDetail(main, 0);
        Host.waitFor("the uncollect", 10000, () -> !DownloadDao.isCollected(ctx, "MA1JUST01", user, true));
        assertFalse(StubServer.collects(user).contains("MA1JUST01"));

        bar.selectTab(bar.getTabAt(2));
        Host.settle(200);
        GridView grid = (GridView) collectView(main, R.id.grid_my_collect_layout);
        collectView(main, R.id.btn_sync).performClick();
        // Waiting until the latest dialog is closed makes sure the sync has ended before edit mode
        // starts.
        Host.waitFor("the server's list", 10000,
                () -> grid.getCount() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // online: the server deletes and its remaining list replaces the table
        collectView(main, R.id.btn_edit_collect_data).performClick();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        main.getWindow().getDecorView().findViewById(R.id.delete).performClick();
        // the delete's answer reloads the tab, and the reload syncs again: wait for that sync's dialog to close
        Dialog deleting = ShadowDialog.getLatestDialog();
        Host.waitFor("the online delete and the sync after it", 10000, () -> grid.getCount() == 1
                && ShadowDialog.getLatestDialog() != deleting && !ShadowDialog.getLatestDialog().isShowing());
        // The server keeps one of its two collects after the online delete.
        assertEquals(1, StubServer.collects(user).size());
        // offline: only the table
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        collectView(main, R.id.btn_edit_collect_data).performClick();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        main.getWindow().getDecorView().findViewById(R.id.delete).performClick();
        Host.settle(300);
        // Offline, the delete empties the account's collects in the table, while the server still
        // lists one.
        assertFalse(DownloadDao.hasCollects(ctx, user, true));
        assertEquals(1, StubServer.collects(user).size());

        // the server forgot the session: the sync answer "expire" logs out
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Back online, the sync reloads the grid from the server's single remaining collect.
        collectView(main, R.id.btn_sync).performClick();
        Host.waitFor("the server's list again", 10000, () -> grid.getCount() == 1);
        // The reset comes after that reload, so only the next sync meets the forgotten session.
        StubServer.reset();
        collectView(main, R.id.btn_sync).performClick();
        Host.waitFor("the logout", 10000, () -> !((VopenApplication) ctx).isLoggedIn());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("expire"));
        // The logout also clears the stored login account and empties the collect grid.
        assertEquals(null, DownloadDao.queryLoginAccount(ctx));
        Host.settle(200);
        assertTrue(Host.texts(main).contains("未登录"));
        assertEquals(0, ((GridView) collectView(main, R.id.grid_my_collect_layout)).getCount());
    }

    /** A change of the collects reloads the collect tab once, however often it was loaded before. */
    @Test
    public void aChangeReloadsTheCollectTabOnce() throws Exception {
        SherlockFragmentActivity main = Host.startMain();
        collectFromDetail(main, 0);
        collectFromDetail(main, 1);
        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
        Host.settle(300);
        // Three change broadcasts arrive while the tab is shown; the loads they cause are part of
        // the baseline taken next.
        for (int i = 0; i < 3; i++) {
            main.sendBroadcast(new Intent(DoCollectFragment.ACTION_COLLECT_CHANGED));
            Host.settle(200);
        }
        // The number of managed cursors serves as a count of how many times the tab has loaded.
        int loaded = shadowOf(main).getManagedCursors().size();
        // Deleting a course from the database is the change; it must add exactly one load,
        // whatever number of broadcasts came before.
        DbApi.deleteCourseByPlid(main, "MA1JUST01");
        Host.settle(300);
        assertEquals(loaded + 1, shadowOf(main).getManagedCursors().size());
    }
}
