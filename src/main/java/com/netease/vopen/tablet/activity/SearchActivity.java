/*
 * Runs a course search when the activity is opened with a search query. onCreate takes the query
 * string from the launching intent's extras and the course list held by the application, then
 * starts a SearchTask over those two inputs. The results list is handed out through bindResults,
 * and onDestroy cancels the task.
 */
package com.netease.vopen.tablet.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.callback.TextListCallback;
import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.view.TipsView;

import java.util.ArrayList;
import java.util.List;

import common.log.Logger;

/**
 * 搜索Activity
 */
public class SearchActivity extends BaseSearchVopenActivity {
    private static final String TAG = "SearchActivity";
    public static final String SEARCH_FRAGMENT_TAG = "search_fragment";
    /**
     * Obtained in onCreate, so it is null until onCreate has run.
     */
    public InputMethodManager inputMethodManager;
    FragmentManager fragmentManager;
    /**
     * Starts empty and is passed by reference to callers of bindResults.
     */
    List results = new ArrayList();
    String queryStr;
    private List searchItems;
    /**
     * Created in initSearchView, which onCreate calls, so onDestroy can cancel it once onCreate
     * has completed.
     */
    SearchTask searchTask;
    TipsView resultTips;

    private void initSearchView() {
        searchTask = new SearchTask(this);
        // The task gets the full course list and the query together, so both fields must be set
        // before this call.
        searchTask.execute(searchItems, queryStr);
    }
    
    /**
     * Gives the callback the same list instance this activity holds, not a copy, so the callback
     * sees whatever the list contains at that moment.
     */
    public void bindResults(TextListCallback callback) {
        callback.onList(results);
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.search);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle(R.string.str_search);

        fragmentManager = getSupportFragmentManager();
        
        View noDataView = findViewById(R.id.lin_search_no_data_layout);
        ImageView imageView = (ImageView) noDataView.findViewById(R.id.no_data_view);
        imageView.setImageResource(R.drawable.no_search);
        resultTips = (TipsView) findViewById(R.id.search_result_tips);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The searched items come from the application's course list, not from the intent.
        searchItems = ((VopenApplication) getApplication())
                .getCourseList().getCourseList();
        // The activity expects to be launched with extras. A launch without a bundle would fail
        // here on the null bundle.
        queryStr = bundle.getString(SearchManager.QUERY);
        Logger.info(TAG, "mQueryStr is" + queryStr);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        initSearchView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true lets the task be interrupted if it is still running when the activity goes
        // away.
        searchTask.cancel(true);
    }
}
