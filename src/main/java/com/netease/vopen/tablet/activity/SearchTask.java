/*
 * Runs a course search off the main thread, then updates SearchActivity's result area.
 * doInBackground expects exactly two parameters, a course list and a keyword, and returns null
 * otherwise; onPostExecute hands the list to showResults. showResults hides the loading view,
 * shows the result frame, and chooses between the no-data layout and the results fragment, adding
 * the fragment on the first non-empty result and updating it afterwards.
 */
package com.netease.vopen.tablet.activity;

import android.os.AsyncTask;
import android.view.View;

import com.netease.vopen.tablet.R;
import com.netease.vopen.tablet.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import vopen.db.DownloadDao;
import vopen.response.CourseCategories;
import common.log.Logger;

class SearchTask extends AsyncTask<Object, Void, List> {

    final SearchActivity activity;

    SearchTask(SearchActivity activity) {
        this.activity = activity;
    }

    // Searches every course category of the response for the keyword
    private List collectMatches(CourseCategories categories, String keyword) {
        // Matches are appended category by category in the order below, so the combined list keeps
        // that grouping.
        List list = new ArrayList<>();
        list.addAll(DownloadDao.search(categories.shuliItems, keyword));
        list.addAll(DownloadDao.search(categories.zhexueItems, keyword));
        list.addAll(DownloadDao.search(categories.renwenItems, keyword));
        list.addAll(DownloadDao.search(categories.jingjiItems, keyword));
        list.addAll(DownloadDao.search(categories.xinliItems, keyword));
        list.addAll(DownloadDao.search(categories.tedItems, keyword));
        list.addAll(DownloadDao.search(categories.qitaItems, keyword));
        Logger.error("SearchActivity", "search result: " + list.size());
        return list;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List doInBackground(Object[] params) {
        return queryInBackground(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        activity.searchTask.cancel(true);
    }

    @Override
    protected void onPostExecute(List list) {
        showResults(list);
    }

    protected List queryInBackground(Object[] params) {
        // Parameters are positional: index 0 is the list to search and index 1 the keyword; a null
        // array or any other length yields null, which showResults treats as no match.
        if (params == null || params.length != 2) return null;
        return DownloadDao.search((List) params[0]
                , (String) params[1]);
    }

    protected void showResults(List results) {
        super.onPostExecute(results);
        activity.findViewById(R.id.lin_loadding).setVisibility(View.GONE);
        activity.findViewById(R.id.frame_search_result_layout).setVisibility(View.VISIBLE);
        // A null result only shows the no-data layout; the stored results and the tip text are
        // left unchanged.
        if (results == null) { //no match result
            activity.findViewById(R.id.lin_search_no_data_layout).setVisibility(View.VISIBLE);
        } else {
            activity.results = results;
            int length = activity.results.size();
            Logger.error("SearchActivity", "search result length..." + length);
            // The tip is filled with the query string and the match count, for example the query
            // and 3 when three courses match.
            activity.resultTips.setTips(activity.getString(R.string.str_search_result_tips, activity.queryStr, length));
            if (length > 0) { //find videos
                activity.findViewById(R.id.lin_search_data_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.lin_search_no_data_layout).setVisibility(View.GONE);
                SearchFragment fragment = (SearchFragment) activity.fragmentManager.findFragmentByTag(SearchActivity.SEARCH_FRAGMENT_TAG);
                // The fragment is found by tag, so only the first non-empty search adds it;
                // commitAllowingStateLoss lets the add go through even after the activity's state
                // was saved.
                if (fragment == null) {
                    SearchFragment searchFragment = new SearchFragment();
                    activity.fragmentManager.beginTransaction()
                            .add(R.id.lin_search_data_layout, searchFragment, SearchActivity.SEARCH_FRAGMENT_TAG).commitAllowingStateLoss();
                } else {
                    fragment.updateResults(activity.results);
                }
            } else { //no match result
                activity.findViewById(R.id.lin_search_data_layout).setVisibility(View.GONE);
                activity.findViewById(R.id.lin_search_no_data_layout).setVisibility(View.VISIBLE);
            }
        }
    }
}
