/*
 * Exposes HotNewCommentsFragment state through methods that take and return only ints and strings.
 * These cover comment counts, fixed display thresholds, and the reply building and count of one
 * hot or latest comment by index. Other methods start the fragment's hot, latest, more and whole
 * comment loads. showToolBar toggles the comment tool bar popup near the last touch point.
 */
package com.netease.util.comment.fragment;

import android.view.Gravity;

import common.log.Logger;

import org.json.JSONArray;

import vopen.response.CommentItem;

class JavaScriptInterface {

    final HotNewCommentsFragment mFragment;

    JavaScriptInterface(HotNewCommentsFragment fragment) {
        mFragment = fragment;
    }

    public int getPrCount() {
        return mFragment.mPrCount;
    }

    public int getPtCount() {
        return mFragment.mPtCount;
    }

    /**
     * Constant answers; callers get the same numbers on every call.
     */
    public int getCommentTopHideNum() {
        return 2;
    }

    public int getCommentBottomHideNum() {
        return 2;
    }

    public int getCommentHideConditionNum() {
        return 10;
    }

    /**
     * Returns the items array of the comment at position start as JSON text, or "[]" while no
     * latest list is loaded. When the list is non-empty, start must be below its size.
     */
    public String getLatestCommentBuilding(int start) {
        JSONArray building = new JSONArray();
        if (mFragment.mLatestPostsList != null && mFragment.mLatestPostsList.size() > 0) {
            building = ((CommentItem) mFragment.mLatestPostsList.get(start)).items;
        }
        return building.toString();
    }

    /**
     * Count of the comment at index, or 0 while no latest list is loaded.
     */
    public int getLatestNonValue(int index) {
        int nonValue = 0;
        if (mFragment.mLatestPostsList != null && mFragment.mLatestPostsList.size() > 0) {
            nonValue = ((CommentItem) mFragment.mLatestPostsList.get(index)).count;
        }
        return nonValue;
    }

    public String getHotCommentBuilding(int start) {
        JSONArray building = new JSONArray();
        if (mFragment.mHotPostsList != null && mFragment.mHotPostsList.size() > 0) {
            building = ((CommentItem) mFragment.mHotPostsList.get(start)).items;
        }
        return building.toString();
    }

    public int getHotNonValue(int index) {
        int nonValue = 0;
        if (mFragment.mHotPostsList != null && mFragment.mHotPostsList.size() > 0) {
            nonValue = ((CommentItem) mFragment.mHotPostsList.get(index)).count;
        }
        return nonValue;
    }

    /**
     * First pages are 10 latest comments or 5 hot comments, both from offset 0. Any tab index
     * other than the latest constant starts the hot load.
     */
    public void startCommentTask(int tabIndex) {
        if (tabIndex == HotNewCommentsFragment.TASK_LOAD_LATEST_COMMENT_DATA) {
            // start the Latest task.
            mFragment.startLatestCommentAsyncTask(mFragment.mCommentId, 0, 10);
        } else {
            // start the Hot task
            mFragment.startHotCommentAsyncTask(mFragment.mCommentId, 0, 5);
        }
    }

    /**
     * Continues the latest list from the offset CommentApiCallback advances, in pages of 20. These
     * sizes match the 10 and 20 it treats as full pages.
     */
    public void startCommentMoreTask() {
        int start = mFragment.mStart;
        mFragment.startLatestCommentAsyncTask(mFragment.mCommentId, start, 20);
    }

    public void startWholeCommentTask(String replyId) {
        mFragment.startWholeCommentAsyncTask(mFragment.mCommentId, replyId);
    }

    public void print(String msg) {
        Logger.error("HotNewCommentsFragment", msg);
    }

    public void showToolBar(String commentId, String idx) {
        // Places the popup 100 pixels left of and 60 above the last touch point stored on the
        // fragment. For example, a touch at (400, 300) gives (300, 240).
        int x = (int) mFragment.mX - 100;
        int y = (int) mFragment.mY - 60;

        print("x " + x);
        print("y " + mFragment.mY);

        // Tapping the comment whose idx tags the showing tool bar closes it. In any other case the
        // +1 popup and any showing bar are closed, then the bar is shown for this comment and
        // tagged with idx.
        if (mFragment.mCommentToolBar == null || !mFragment.mCommentToolBar.getTag().equals(idx) || !mFragment.mCommentToolBar.isShowing()) {

            if (mFragment.mAddOne != null && mFragment.mAddOne.isShowing()) {
                mFragment.mAddOne.dismiss();
            }

            if (mFragment.mCommentToolBar != null && mFragment.mCommentToolBar.isShowing()) {
                mFragment.mCommentToolBar.dismiss();
            }

            mFragment.mCommentToolBar.showAtLocation(mFragment.mContext.getView(), Gravity.TOP | Gravity.LEFT, x, y);

            mFragment.mCommentToolBar.setVoteFloor(commentId, idx);
            mFragment.mCommentToolBar.setTag(idx);

        } else {
            mFragment.mCommentToolBar.dismiss();
        }
    }
}
