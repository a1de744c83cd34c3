package com.netease.vopen.app;

/**
 * 添加进度侦听器，可以对进度输出进行细粒度的控制
 */
public interface ProgressChecker {
    /**
     * 
     * @param userId 用户id
     * @param progress 当前进度
     * @param total 总进度
     */
    boolean onProgressCheck(int userId, int progress, int total);
}
