/*
 * Searches cached course lists for a keyword in the background and hands the matches back through
 * the base task's callback. doInBackground unpacks the two parameters and passes them to
 * searchData. searchData scans seven category lists of the course data and keeps each item whose
 * type, title or description contains the keyword. It merges the hits by mPlid, so an item that
 * appears in several lists is returned once.
 */
package com.netease.vopen.task;

import android.content.Context;
import android.text.TextUtils;

import common.log.Logger;
import com.netease.util.task.BaseDataAsyncTask;
import com.netease.vopen.model.AllCourseDataInfo;
import com.netease.vopen.model.ListItemCourseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalSearchTask extends BaseDataAsyncTask<Object, Void, List<ListItemCourseInfo>> {
	
	private static final String TAG = "LocalSearchTask";
	
	public LocalSearchTask(Context context, int task_id, DataAsyncCallback callback) {
		super(context, task_id, callback);
	}

	@Override
	protected List<ListItemCourseInfo> doInBackground(Object... params) {
		// Stays null when the parameters are missing or are not exactly two, so a null result
		// means no search ran, as distinct from an empty list of no matches.
		List<ListItemCourseInfo> result = null;
		if(null == params || 2 != params.length) {
			return result;
		}
		// params[0] must be the AllCourseDataInfo and params[1] the keyword String; the casts
		// throw ClassCastException if the order is swapped.
		AllCourseDataInfo info = (AllCourseDataInfo)params[0];
		String keyword = (String)params[1];
		result = searchData(info, keyword);
		return result;
	}
	
	/**
	 * 搜索数据
	 */
	private List<ListItemCourseInfo> searchData(AllCourseDataInfo info, String keyword) {
		List<ListItemCourseInfo> result = new ArrayList<ListItemCourseInfo>();
		// Keyed by mPlid, so an item found in more than one list is kept once, and the entry from
		// the later list replaces the earlier one. Items with a null mPlid all share the single
		// null key.
		Map<String, ListItemCourseInfo> map = new HashMap<String, ListItemCourseInfo>();
		
		// The three checks are tried in order and any one hit is enough. Matching is a
		// case-sensitive substring test, and a null keyword makes contains throw. An empty keyword
		// matches every item with a non-empty type, title or description.
		for(ListItemCourseInfo iter: info.mJingjiList) {
			if(!TextUtils.isEmpty(iter.mType) && iter.mType.contains(keyword)) {
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mTitle) && iter.mTitle.contains(keyword)){
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mDescriptioin) && iter.mDescriptioin.contains(keyword)) {
				map.put(iter.mPlid, iter);
			}
		}
		
		// Each remaining list repeats the same test; the fixed order of the lists decides which
		// duplicate ends up in the map.
		for(ListItemCourseInfo iter: info.mQitaList) {
			if(!TextUtils.isEmpty(iter.mType) && iter.mType.contains(keyword)) {
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mTitle) && iter.mTitle.contains(keyword)){
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mDescriptioin) && iter.mDescriptioin.contains(keyword)) {
				map.put(iter.mPlid, iter);
			}
		}
		
		for(ListItemCourseInfo iter: info.mRenwenList) {
			if(!TextUtils.isEmpty(iter.mType) && iter.mType.contains(keyword)) {
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mTitle) && iter.mTitle.contains(keyword)){
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mDescriptioin) && iter.mDescriptioin.contains(keyword)) {
				map.put(iter.mPlid, iter);
			}
		}
		
		for(ListItemCourseInfo iter: info.mShuliList) {
			if(!TextUtils.isEmpty(iter.mType) && iter.mType.contains(keyword)) {
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mTitle) && iter.mTitle.contains(keyword)){
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mDescriptioin) && iter.mDescriptioin.contains(keyword)) {
				map.put(iter.mPlid, iter);
			}
		}
		
		for(ListItemCourseInfo iter: info.mTedList) {
			if(!TextUtils.isEmpty(iter.mType) && iter.mType.contains(keyword)) {
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mTitle) && iter.mTitle.contains(keyword)){
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mDescriptioin) && iter.mDescriptioin.contains(keyword)) {
				map.put(iter.mPlid, iter);
			}
		}
		
		for(ListItemCourseInfo iter: info.mXinliList) {
			if(!TextUtils.isEmpty(iter.mType) && iter.mType.contains(keyword)) {
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mTitle) && iter.mTitle.contains(keyword)){
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mDescriptioin) && iter.mDescriptioin.contains(keyword)) {
				map.put(iter.mPlid, iter);
			}
		}
		
		for(ListItemCourseInfo iter: info.mZhexueList) {
			if(!TextUtils.isEmpty(iter.mType) && iter.mType.contains(keyword)) {
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mTitle) && iter.mTitle.contains(keyword)){
				map.put(iter.mPlid, iter);
			} else if (!TextUtils.isEmpty(iter.mDescriptioin) && iter.mDescriptioin.contains(keyword)) {
				map.put(iter.mPlid, iter);
			}
		}
		
		// Results come out in HashMap key order, not in the order of the source lists, so any
		// display order has to be applied by the caller.
		Set<String> keys = map.keySet();
		Iterator<String> iter = keys.iterator();
		while(iter.hasNext()) {
			result.add(map.get(iter.next()));
		}
		// Clearing the map drops only its references; the matched items stay in the result list.
		map.clear();
		Logger.e(TAG, "search result: " + result.size());
		return result;
	}

}
