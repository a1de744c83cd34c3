/*
 * Plain holder for a feedback title, email and message.
 */
package com.netease.vopen.model;

public class FeedBackInfo {
    // 标题
    public String mTitle;
    // email
    public String mEmail;
    // 留言
    public String mMessage;
    public FeedBackInfo(){
    }
}
