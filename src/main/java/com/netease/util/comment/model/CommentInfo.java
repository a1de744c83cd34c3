/*
 * Plain holder of a comment's reply id, thread id and two int fields, with no logic of its own.
 */
package com.netease.util.comment.model;

public class CommentInfo {
    // 跟帖所属的帖子id
    public String mReplyId;
    // 整楼跟帖的id
    public String mPId;
    public int mCommonStart;
    public int mLatestEnd;
}
