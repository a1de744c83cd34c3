/*
 * Formats dates and durations, takes names and extensions from paths, tests and defaults strings,
 * builds two-color HTML text for a TextView, and reads the app's version name and CHANNEL
 * meta-data.
 */
package com.netease.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import common.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Utility class for frequently-used String operations.
 */
public class StringUtils {

    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter with the default locale is built on each call, so callers share no
        // formatter state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date).toString();
    }

    public static String formatNow(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * Keeps what follows the last slash: "a/b/c.png" gives "c.png", a path without a slash comes
     * back whole, and one ending in a slash gives an empty string.
     */
    public static String getFileName(String filePath) {
        return !TextUtils.isEmpty(filePath) ? filePath.substring(filePath
                .lastIndexOf("/") + 1) : null;
    }

    public static String getFileExtension(String filePath) {
        String fileName = getFileName(filePath);
        if (fileName == null) {
            return null;
        }
        // Only the last dot counts, so "a.tar.gz" gives "gz"; a name without a dot gives an empty
        // string.
        int dot = fileName.lastIndexOf(".");
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    /**
     * Truncates to whole seconds and drops the hour field when it is zero: 3725000 gives
     * "1:02:05", and 65000 gives "01:05".
     */
    public static String formatDuration(final int millis) {
        final int inSeconds = millis / 1000;
        final int seconds = inSeconds % 60;
        final int minutes = (inSeconds / 60) % 60;
        final int hours = inSeconds / 3600;

        final StringBuilder formatBuilder = new StringBuilder();
        final Formatter formatter = new Formatter(formatBuilder,
                Locale.getDefault());

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
                seconds).toString() : formatter
                .format("%02d:%02d", minutes, seconds).toString();
    }

    public static int parseDuration(String time) {
        String[] times = time.split(":");
        int timeLength = times.length;
        int timeForString = 0;
        try {
            // Fields are read from the right as seconds, minutes and hours, each weighted by a
            // power of 60, so "1:02:05" gives 3725 and the method returns 3725000. Any non-number,
            // the empty string included, throws NumberFormatException after the trace is printed.
            for (int i = timeLength - 1; i >= 0; i--) {
                timeForString += (int) (Math.pow(60, timeLength - i - 1)
                        * Integer.parseInt(times[i]));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw e;
        }
        Logger.log("StringUtils", "timeForString " + timeForString);
        return timeForString * 1000;
    }

    public static boolean isNotEmpty(String str) {
        if (str == null || "".equals(str)) {
            return false;
        } else {
            return true;
        }
    }

    public static void setColoredText(TextView label, String preStr,
            String str, String colorPre, String color) {
        StringBuilder text = new StringBuilder();
        text.append("<font color=\"");
        text.append(colorPre);
        text.append("\">");
        text.append(preStr);
        text.append("</font>");
        text.append("<font color=\"");
        text.append(color);
        text.append("\">");
        text.append(str);
        text.append("</font>");
        // Text and colors go in unescaped, so any markup inside preStr or str is interpreted by
        // Html.fromHtml.
        label.setText(Html.fromHtml(text.toString()));
    }
    
    /**
     * 根据资源id获得字符串资源，并为字符串资源添加后缀尾巴
     * @param context    上下文对象
     * @param resId      字符串资源id
     * @param suffix     后缀字符串
     * @return
     */
    public static String getResourceWithSuffix(Context context, int resId, String suffix){
        StringBuilder str = new StringBuilder();
        // A null suffix is appended as the text "null".
        str.append(context.getString(resId)).append(suffix);
        return str.toString();
    }

    public static boolean isEmpty(String str) {
        return !isNotEmpty(str);
    }

    /**
     * 应用的版本名称(manifest 中的 versionName)
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 渠道号(manifest 中 application 的 meta-data "CHANNEL")
     */
    public static String getAppChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when CHANNEL is missing or holds a non-string, such as
            // a meta-data value written as a plain number.
            return info.metaData != null ? info.metaData.getString("CHANNEL") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
