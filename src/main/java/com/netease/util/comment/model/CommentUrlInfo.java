/*
 * Holds a comment image address and a comment page address, both starting as empty strings.
 */
package com.netease.util.comment.model;

public class CommentUrlInfo {
    
    // 评论图片地址
    public String mCommentPicUrl = "";
    
    // 评论网页地址
    public String mCommentUrl = "";
    
    public CommentUrlInfo() {
        
    }
}
