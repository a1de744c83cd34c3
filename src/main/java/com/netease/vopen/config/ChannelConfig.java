/*
 * Holds this channel's switches as compile-time constants behind static getters, plus the image
 * cache folder, which is built from the external storage path when the class loads. Changing a
 * channel means editing these constants and rebuilding, because no setting is read at runtime.
 */
package com.netease.vopen.config;

import android.os.Environment;

/**
 * 渠道配置: 本渠道为平板版, 可下载, 显示注册, 无按键导航, 不受限
 */
public class ChannelConfig {

    /**
     * 图片缓存目录
     */
    public static final String TEMP_PIC_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/netease/vopen/tmp_pic/";

    /**
     * Each getter below returns its flag unchanged, so with every flag false here, no feature is
     * switched off.
     */
    private static final boolean DOWNLOAD_DISABLED = false;
    private static final boolean KEY_NAVIGATION = false;
    private static final boolean REGISTER_HIDDEN = false;
    private static final boolean TV_MODE = false;
    private static final boolean RESTRICTED = false;
    private static final boolean LIMITED_MODE = false;

    public static boolean isDownloadDisabled() {
        return DOWNLOAD_DISABLED;
    }

    /**
     * 用方向键操作(电视)
     */
    public static boolean isKeyNavigation() {
        return KEY_NAVIGATION;
    }

    public static boolean isRegisterHidden() {
        return REGISTER_HIDDEN;
    }

    public static boolean isTvMode() {
        return TV_MODE;
    }

    /**
     * 受限渠道: 无分享、下载、评论
     */
    public static boolean isRestricted() {
        return RESTRICTED;
    }

    public static boolean isLimitedMode() {
        return LIMITED_MODE;
    }
}
