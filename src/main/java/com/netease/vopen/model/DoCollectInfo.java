/*
 * Plain data holder for one course in a batch collect or delete list, with a selection flag. It
 * has no methods beyond the empty constructor.
 */
package com.netease.vopen.model;

/**
 * 批量收藏或删除
 */
public class DoCollectInfo {
    // 是否被选中
    public boolean  mIsChecked      = false;
    // 课程编号
    public String mPlid;
    public String mTitle;
    // 图片地址
    public String mImg;

    // 当前专辑播放数量
    public int mPlayCount           = 0;
    public int mTranslateCount        = 0;

    public String mUserid;
    
    public DoCollectInfo() {
    }
}
