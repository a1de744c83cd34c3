/*
 * Robolectric tests, run against a stub server, for the account flows. They cover login and logout
 * from the main menu and session restore after a restart. They also cover switching and logging
 * out accounts in the preferences, a login started for posting a comment, and the register and
 * forgotten-password web pages. The menu and text helpers drive the dropdown menu by the visible
 * text of its entries. Other tests reuse these helpers, and these tests reuse helpers from
 * CollectionsTest and Host.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.tablet.activity.ForgetPasswordActivity;
import com.netease.vopen.tablet.activity.LoginActivity;
import com.netease.vopen.tablet.activity.RegisterActivity;
import com.netease.vopen.tablet.activity.VopenPreferenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import vopen.api.NetTestRunner;
import vopen.db.DownloadDao;

@RunWith(NetTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class AccountsTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
    }

    /** Opens the main screen's dropdown menu and picks the entry with the text. */
    static void menu(FragmentActivity main, String entry) throws Exception {
        ((View.OnClickListener) main).onClick(main.getWindow().getDecorView());
        // Clicking the main activity's decor view opens the menu as the most recent PopupWindow,
        // whose list is either the content view itself or its android.R.id.list child.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ListView list = (ListView) (content instanceof ListView ? content : content.findViewById(android.R.id.list));
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built through the adapter, so entries are found by their text even when
            // they are not laid out.
            View item = list.getAdapter().getView(i, null, list);
            if (entry.equals(text(item))) {
                list.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /**
     * Depth-first, returning the first non-empty text found under the view. Views without any text
     * give "".
     */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String text = text(((android.view.ViewGroup) view).getChildAt(i));
            if (text.length() > 0) {
                return text;
            }
        }
        return "";
    }

    static VopenApplication app() {
        return (VopenApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void logInRestartSwitchAndLogOut() throws Exception {
        SherlockFragmentActivity main = Host.startMain();
        ActionBar bar = main.getSupportActionBar();
        // Tab index 2 holds the collect views used below.
        bar.selectTab(bar.getTabAt(2));
        Host.settle(200);

        menu(main, "登录");
        Activity login = CollectionsTest.logIn(main, "xuetang@126.com", "wrong");
        Host.waitFor("the refusal", 20000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal toast the login screen stays open, so the same screen can retry with
        // the right password.
        assertFalse(login.isFinishing());
        ((TextView) login.findViewById(R.id.login_password)).setText("study123");
        login.findViewById(R.id.login_button).performClick();
        Host.waitFor("login", 20000, () -> login.isFinishing());
        Host.settle(200);
        assertTrue(Host.texts(main).contains("已登录"));
        assertTrue(Host.texts(main).contains("xuetang@126.com"));
        menu(main, "注销");
        Host.settle(200);
        assertFalse(app().isLoggedIn());
        assertTrue(Host.texts(main).contains("未登录"));

        menu(main, "登录");
        Activity login2 = CollectionsTest.logIn(main, "vopen_hd@163.com", "vopen2012");
        Host.waitFor("login", 20000, () -> login2.isFinishing());
        // Logging in as the second account loads its two collects from the server.
        Host.waitFor("the server's collects", 10000,
                () -> ((GridView) CollectionsTest.collectView(main, R.id.grid_my_collect_layout)).getCount() == 2);

        // restart: the saved account is logged in again, with a new session
        StubServer.reset();
        // Clears the in-memory login before the restart, so the new main screen has to restore the
        // account from the database.
        app().setLoginInfo(null);
        SherlockFragmentActivity again = Host.startMain();
        assertEquals("vopen_hd@163.com", app().getLoginAccount());
        again.getSupportActionBar().selectTab(again.getSupportActionBar().getTabAt(2));
        Host.settle(200);
        CollectionsTest.collectView(again, R.id.btn_sync).performClick();
        Host.waitFor("the synced list", 10000,
                () -> ((GridView) CollectionsTest.collectView(again, R.id.grid_my_collect_layout)).getCount() == 2);

        menu(again, "设置");
        Activity prefs = Robolectric.buildActivity(VopenPreferenceActivity.class, Host.nextActivity(again, 1000))
                .setup().get();
        Host.settle(200);
        String texts = Host.texts(prefs);
        // Both saved accounts are listed, the earlier one in row 0.
        assertTrue(texts, texts.contains("xuetang@126.com") && texts.contains("vopen_hd@163.com"));
        ListView accounts = (ListView) prefs.findViewById(R.id.pref_account_list);
        // Clicking the row of an account that is not logged in switches to it, and its checkbox
        // becomes the only checked one.
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        Host.waitFor("the switch", 20000, () -> "xuetang@126.com".equals(app().getLoginAccount()));
        Host.settle(300);
        assertTrue(((CheckBox) accounts.getChildAt(0).findViewById(R.id.pref_account_checkbox)).isChecked());
        assertFalse(((CheckBox) accounts.getChildAt(1).findViewById(R.id.pref_account_checkbox)).isChecked());
        // Clicking the checked row again logs that account out.
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        Host.settle(300);
        assertFalse(app().isLoggedIn());
        assertTrue(Host.texts(again).contains("未登录"));
    }

    /** Started for a comment, the login returns to it; the session cookie is kept until the collect tab logs out. */
    @Test
    public void loginForACommentKeepsTheCookieAndTheCollectTabLogsOut() throws Exception {
        SherlockFragmentActivity main = Host.startMain();
        Intent forComment = new Intent(main, LoginActivity.class).putExtra("isPostComment", true);
        Activity login = Robolectric.buildActivity(LoginActivity.class, forComment).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText("vopen_hd@163.com");
        ((TextView) login.findViewById(R.id.login_password)).setText("vopen2012");
        login.findViewById(R.id.login_button).performClick();
        Host.waitFor("login", 20000, () -> login.isFinishing());
        // When started with isPostComment, the login finishes with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The stored token is the session cookie kept by LoginTransaction, and the application
        // reports the same token.
        assertTrue(DownloadDao.queryLoginAccount(app()).token.startsWith("NTES_SESS="));
        assertEquals(DownloadDao.queryLoginAccount(app()).token, app().getLoginToken());

        main.getSupportActionBar().selectTab(main.getSupportActionBar().getTabAt(2));
        Host.settle(200);
        CollectionsTest.collectView(main, R.id.btn_login).performClick();
        Host.settle(200);
        // The collect tab's login button logs out when someone is logged in. The account stays
        // saved, but its token is emptied.
        assertFalse(app().isLoggedIn());
        assertEquals(null, DownloadDao.queryLoginAccount(app()));
        assertEquals("", DownloadDao.getSavedAccounts(app()).get(0).token);
        assertTrue(Host.texts(main).contains("未登录"));
    }

    /** Register and forgotten password are web pages; a page with username= hands the new account to the login. */
    @Test
    public void registerPageFillsTheLoginAndForgottenPasswordOpensItsPage() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.login_forget_password).performClick();
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, Host.nextActivity(login, 1000))
                .setup().get();
        Host.settle(100);
        // The forgotten-password button opens a web activity that loads the account service's
        // retake-password page.
        assertEquals("https://reg.vendor.example/reg/reg_mob2_retake_pw.jsp",
                shadowOf((WebView) forget.findViewById(R.id.webview)).getLastLoadedUrl());

        login.findViewById(R.id.login_register).performClick();
        Intent intent = Host.nextActivity(login, 1000);
        Activity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        WebView web = (WebView) register.findViewById(R.id.webview);
        assertEquals("https://reg.vendor.example/reg/reg_mob2.jsp", shadowOf(web).getLastLoadedUrl());
        // Simulates the register page finishing at a URL with a username= parameter. That hides
        // the loader and closes the page, and the result passed back fills the login's account
        // field.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://reg.vendor.example/reg/done.jsp?username=new_user@163.com");
        assertEquals(View.GONE, register.findViewById(R.id.webview_loading).getVisibility());
        Host.waitFor("the register page to close", 5000, () -> register.isFinishing());
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("new_user@163.com", ((TextView) login.findViewById(R.id.login_account)).getText().toString());
    }
}
