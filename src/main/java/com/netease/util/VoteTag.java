package com.netease.util;

/**
 * 视图上的两项标记: 顶贴的楼层数与评论 id, 或课程 id 与其下载项
 */
public class VoteTag {

    public final Object first;

    public final Object second;

    public VoteTag(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
