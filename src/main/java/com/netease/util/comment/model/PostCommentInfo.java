/*
 * Carries the values for posting a comment reply, the key names they go with, and two endpoint
 * addresses. The fields are public and unset by default, so the Strings start null and
 * mReplyWithQuote starts false until a caller fills them in; nothing in this class reads or checks
 * them.
 */
package com.netease.util.comment.model;

public class PostCommentInfo {
    public static final String URL_POST_COMMENT = "http://comment.api.portal.example/api/jsonp/post/insert";
    
    public static final String URL_VOTE_COMMENT_UP = "http://comment.news.portal.example/reply/upvote/";
    
    public static final String BODY_TAG = "body";
    public static final String CODE_TAG = "code";
    public static final String ERRMSG_TAG = "errMsg";
    public static final String HIDDENAME_TAG = "hidename";
    public static final String IP_TAG = "ip";
    public static final String NICKNAME_TAG = "nickname";
    public static final String QUOTE_TAG = "quote";
    public static final String REPLY_BOARDID = "board";
    public static final String REPLY_ID = "threadid";
    public static final String USERID_TAG = "userid";
    
    public String mBoard; // 回复的评论机构
    public boolean mReplyWithQuote; // 新的回复
    public String mBody; // 回复内容
    public String mHidename; // 是否匿名
    public String mIp; // ip
    public String mNickname; // 昵称
    public String mQuote; // 回复的评论对象
    public String mThreadid; // 评论的文章对象
    public String mUserid; // user id
}
