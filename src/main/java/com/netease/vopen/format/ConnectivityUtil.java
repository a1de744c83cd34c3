/*
 * Gathers network checks and app settings in one place. Network checks go to DeviceUtils, the
 * version name comes from StringUtils, and each setting is read or written through PrefUtil under
 * one of the keys below, with its default given at the read. isConnected and isNetworkAvailable
 * run the same check, so they always agree.
 */
package com.netease.vopen.format;

import android.content.Context;

import com.netease.util.PrefUtil;
import com.netease.util.StringUtils;

import vopen.util.DeviceUtils;

/**
 * 应用设置(默认 SharedPreferences)与网络状态
 */
public class ConnectivityUtil {

    /**
     * These keys name stored values, and renaming one loses whatever was already saved under the
     * old name.
     */
    public static final String KEY_DOWNLOAD_PATH = "download_path";
    public static final String KEY_BACKGROUND_DOWNLOAD = "background_download";
    public static final String KEY_SYNC = "sync_collect";
    public static final String KEY_UPDATE_URL = "update_url";
    public static final String KEY_UPDATE_PROMPT = "update_prompt";
    public static final String KEY_FORCE_UPDATE = "force_update";
    /**
     * Used as a prefix: the subtitle index is appended, so subtitle 1 is stored under
     * subtitle_size_1.
     */
    public static final String KEY_SUBTITLE_SIZE = "subtitle_size_";

    public static boolean isWifiConnected(Context context) {
        return DeviceUtils.isWifiConnected(context);
    }

    public static boolean isConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public static String getVersionName(Context context) {
        return StringUtils.getVersionName(context);
    }

    public static boolean shouldForceUpdate(Context context) {
        // Returns false when the key was never written.
        return PrefUtil.getBooleanPref(context, KEY_FORCE_UPDATE, false);
    }

    public static void saveUpdateUrl(Context context, String url) {
        PrefUtil.putStringPref(context, KEY_UPDATE_URL, url);
    }

    public static void setUpdatePromptEnabled(Context context, boolean enabled) {
        PrefUtil.putBooleanPref(context, KEY_UPDATE_PROMPT, enabled);
    }

    public static boolean isBackgroundDownloadEnabled(Context context) {
        // Defaults to true, so background download is on until it is turned off.
        return PrefUtil.getBooleanPref(context, KEY_BACKGROUND_DOWNLOAD, true);
    }

    public static void setBackgroundDownloadEnabled(Context context, boolean enabled) {
        PrefUtil.putBooleanPref(context, KEY_BACKGROUND_DOWNLOAD, enabled);
    }

    /**
     * 选定的下载存储根目录
     */
    public static String getDownloadPath(Context context) {
        // Returns null until a path has been saved, and callers must handle that case.
        return PrefUtil.getStringPref(context, KEY_DOWNLOAD_PATH, null);
    }

    public static void setDownloadPath(Context context, String path) {
        PrefUtil.putStringPref(context, KEY_DOWNLOAD_PATH, path);
    }

    /**
     * Writes any key the caller chooses into the same store, so passing one of the keys above
     * overwrites that setting.
     */
    public static void putString(Context context, String key, String value) {
        PrefUtil.putStringPref(context, key, value);
    }

    /**
     * 登录后是否同步收藏
     */
    public static boolean isSyncEnabled(Context context) {
        // Defaults to true when the key was never saved.
        return PrefUtil.getBooleanPref(context, KEY_SYNC, true);
    }

    /**
     * 去掉以账号为键保存的设置
     */
    public static void releaseAccount(Context context, String account) {
        // The account name itself is the key that gets removed, so an account named like one of
        // the keys above would clear that setting.
        PrefUtil.removePref(context, account);
    }

    /**
     * 字幕字号序号(0 小, 1 普通, 2 大, 3 极大), index 为字幕 1 或 2
     */
    public static int getSubtitleSize(Context context, int index) {
        // Defaults to 1; e.g. index 2 reads subtitle_size_2 and returns 1 when it was never set,
        // and the stored value isn't range-checked here.
        return PrefUtil.getIntPref(context, KEY_SUBTITLE_SIZE + index, 1);
    }

    public static void saveSubtitleSize(Context context, int index, int size) {
        PrefUtil.putIntPref(context, KEY_SUBTITLE_SIZE + index, size);
    }
}
