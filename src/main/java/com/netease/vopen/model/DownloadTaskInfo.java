/*
 * Plain data holder for one download task: source URL, thread count (3 by default), sizes and
 * positions, course and video numbers, and the target file. It contains no logic.
 */
package com.netease.vopen.model;

import java.io.File;

public class DownloadTaskInfo {
    // 下载地址
    public String   mUrl;
    // 下载线程数量
    public int      mThreadCount    = 3;
    // 当前线程
    public int      mCurThread;
    // 总大小
    public int      mTotalSize;
    // 已下载长度
    public int      mDownloadSize;
    // 开始位置
    public int      mStartPos;
    // 专辑编号
    public String   mPlid;
    // 节目编号
    public int      mPnumber;
    
    // 缓存文件
    public File     mSaveFile;
    
    // 对应原来数据库中id
    public int      mID;
    
    public DownloadTaskInfo() {
    }
}
