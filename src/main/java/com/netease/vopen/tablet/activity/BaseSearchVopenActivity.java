/*
 * Gives tablet activities an action bar with an always-shown search view and an overflow button.
 * Subclasses set their layout in setContentLayout, which onCreate calls before it fetches the
 * action bar. Submitting a query opens SearchActivity with the text as SearchManager.QUERY and
 * collapses the search view again. The overflow button opens a dropdown whose first item depends
 * on the login state at the moment of the click.
 */
package com.netease.vopen.tablet.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.DropdownMenu;
import com.netease.vopen.tablet.view.MySearchView;
import com.netease.vopen.tablet.view.SearchQueryListener;

/**
 * 带搜索框和下拉菜单的Activity基类
 */
public abstract class BaseSearchVopenActivity extends SherlockFragmentActivity implements
        SearchQueryListener, View.OnClickListener {
    /**
     * Assigned in onCreate, so it is null before that.
     */
    public ActionBar actionBar;
    public Activity activity;

    /**
     * Created in onCreateOptionsMenu and null until the menu is first built; onQuerySubmit uses
     * it.
     */
    private MySearchView searchView;

    protected abstract void setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentLayout();
        actionBar = getSupportActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        searchView = new MySearchView(this);
        searchView.setListener(this);
        searchView.setCollapsed(true);
        // Ids 101 and 100 apply only to this menu; order 0 places search before the menu button,
        // which has order 1.
        menu.add(Menu.NONE, 101, 0, R.string.str_search).setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        ImageButton menuButton = new ImageButton(this);
        menuButton.setImageResource(android.R.drawable.ic_menu_more);
        // Resource 0 removes the button's default background, so only the icon shows.
        menuButton.setBackgroundResource(0);
        menuButton.setOnClickListener(this);
        menu.add(Menu.NONE, 100, 1, R.string.str_menu_setting).setActionView(menuButton)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 显示下拉菜单: 登录/注销, 设置, 关于, 意见反馈
     */
    @Override
    public void onClick(View v) {
        DropdownMenu menu = new DropdownMenu(activity);
        // Read on every click, so the first entry switches between logout and login as the state
        // changes.
        boolean loggedIn = ((VopenApplication) getApplication()).isLoggedIn();
        // Ids 102 to 105 identify the dropdown items and are kept apart from the action bar ids
        // 100 and 101.
        menu.addItem(102, loggedIn ? R.string.str_logout : R.string.str_login);
        menu.addItem(103, R.string.str_menu_setting);
        menu.addItem(104, R.string.str_menu_about);
        menu.addItem(105, R.string.str_menu_feedback);
        menu.setListener(new NavigationItemListener(this));

        // getLocationOnScreen fills in the button's top-left [x, y], and the menu opens just below
        // it; e.g. a button at (900, 20) that is 48 px tall opens the menu at (900, 68).
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        menu.showDropdown(v, location[0], location[1] + v.getMeasuredHeight(), v.getMeasuredHeight());
    }

    @Override
    public boolean onQueryChange(String changedtext) {
        // Returning false leaves typing to the default handling; no search runs until the query is
        // submitted.
        return false;
    }

    @Override
    public boolean onQuerySubmit(String submittext) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(SearchManager.QUERY, submittext);
        startActivity(intent);
        // The search view is collapsed after SearchActivity starts, so the bar is closed when the
        // user comes back.
        searchView.setCollapsed(true);
        return true;
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * showMessage and showTips both just call showToast(int).
     */
    public void showMessage(int resId) {
        showToast(resId);
    }

    public void showTips(int resId) {
        showToast(resId);
    }
}
