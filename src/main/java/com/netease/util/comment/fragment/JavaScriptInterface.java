package com.netease.util.comment.fragment;

import common.log.Logger;

import org.json.JSONArray;

import vopen.response.CommentItem;

class JavaScriptInterface {

    final /* synthetic */ HotNewCommentsFragment this$0;

    JavaScriptInterface(HotNewCommentsFragment fragment) {
        this$0 = fragment;
    }

    public int getPrCount() {
        return this$0.mPrCount;
    }

    public int getPtCount() {
        return this$0.mPtCount;
    }

    public int getCommentTopHideNum() {
        return 2;
    }

    public int getCommentBottomHideNum() {
        return 2;
    }

    public int getCommentHideConditionNum() {
        return 10;
    }

    public String getLatestCommentBuilding(int start) {
        JSONArray building = new JSONArray();
        if (this$0.mLatestPostsList != null && this$0.mLatestPostsList.size() > 0) {
            building = ((CommentItem) this$0.mLatestPostsList.get(start)).items;
        }
        return building.toString();
    }

    public int getLatestNonValue(int index) {
        int nonValue = 0;
        if (this$0.mLatestPostsList != null && this$0.mLatestPostsList.size() > 0) {
            nonValue = ((CommentItem) this$0.mLatestPostsList.get(index)).count;
        }
        return nonValue;
    }

    public String getHotCommentBuilding(int start) {
        JSONArray building = new JSONArray();
        if (this$0.mHotPostsList != null && this$0.mHotPostsList.size() > 0) {
            building = ((CommentItem) this$0.mHotPostsList.get(start)).items;
        }
        return building.toString();
    }

    public int getHotNonValue(int index) {
        int nonValue = 0;
        if (this$0.mHotPostsList != null && this$0.mHotPostsList.size() > 0) {
            nonValue = ((CommentItem) this$0.mHotPostsList.get(index)).count;
        }
        return nonValue;
    }

    public void startCommentTask(int tabIndex) {
        if (tabIndex == 1002) {
            // start the Latest task.
            this$0.startLatestCommentAsyncTask(this$0.mCommentId, 0, 10);
        } else {
            // start the Hot task
            this$0.startHotCommentAsyncTask(this$0.mCommentId, 0, 5);
        }
    }

    public void startCommentMoreTask() {
        int start = this$0.mStart;
        this$0.startLatestCommentAsyncTask(this$0.mCommentId, start, 20);
    }

    public void startWholeCommentTask(String replyId) {
        this$0.startWholeCommentAsyncTask(this$0.mCommentId, replyId);
    }

    public void print(String msg) {
        Logger.error("HotNewCommentsFragment", msg);
    }

    public void showToolBar(String commentId, String idx) {
        int x = (int) this$0.mX - 100;
        int y = (int) this$0.mY - 60;

        print("x " + x);
        print("y " + this$0.mY);

        if (this$0.mCommentToolBar == null || !this$0.mCommentToolBar.getTag().equals(idx) || !this$0.mCommentToolBar.isShowing()) {

            if (this$0.mAddOne != null && this$0.mAddOne.isShowing()) {
                this$0.mAddOne.dismiss();
            }

            if (this$0.mCommentToolBar != null && this$0.mCommentToolBar.isShowing()) {
                this$0.mCommentToolBar.dismiss();
            }

            this$0.mCommentToolBar.showAtLocation(this$0.mContext.getView(), 51, x, y);

            this$0.mCommentToolBar.setVoteFloor(commentId, idx);
            this$0.mCommentToolBar.setTag(idx);

        } else {
            this$0.mCommentToolBar.dismiss();
        }
    }
}
