package com.netease.vopen.app;

/**
 * 添加进度侦听器，可以对进度输出进行细粒度的控制
 */
public interface ProgressChecker {
    /**
     * 
     * @param downloadId 下载记录的 id
     * @param progress 当前进度
     * @param total 总进度
     */
    boolean onProgressCheck(int downloadId, int progress, int total);
}
