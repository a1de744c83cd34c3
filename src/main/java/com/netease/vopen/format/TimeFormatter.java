/*
 * Static text helpers that turn a "yyyy-MM-dd HH:mm:ss" timestamp into a relative age or a date,
 * build the localized play-progress line from a position in milliseconds, and wrap URL form
 * encoding, decoding and literal substring replacement. The methods hold no state and do not
 * depend on one another, apart from formatPlayPosition forwarding to playRecordText. On the
 * failures they catch, they return the input or an empty string instead of throwing. Text shown to
 * the user comes from the app's string resources through the Context or Resources that is passed
 * in.
 */
package com.netease.vopen.format;

import com.netease.util.StringUtils;

import android.content.Context;
import android.content.res.Resources;

import com.netease.vopen.tablet.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式转换
 * 
 */
public class TimeFormatter {

    /**
     * 以前(x)时间距离现在的时间
     */
    public static String formatTimeAgo(Context context, String createTime) {
        // Null or empty input returns an empty string without using the context.
        if (createTime == null || "".equals(createTime)) {
            return "";
        }

        try {
            Date d = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            d = sdf.parse(createTime);

            // The current time is taken as text in the same pattern and parsed back, so both dates
            // go through identical parsing at whole-second precision.
            String curtime = StringUtils.formatNow("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfcurtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curdate = sdfcurtime.parse(curtime);

            // 秒
            long l = (curdate.getTime() - d.getTime()) / 1000;
            // Splits the elapsed seconds l into whole days, hour of the day and minute of the
            // hour; for example, l = 9000 gives day 0, hour 2 and min 30, so the hour text is
            // chosen with 2.
            long day = l / (24 * 60 * 60);
            long hour = (l % (24 * 60 * 60)) / (60 * 60);
            long min = ((l % (24 * 60 * 60)) % (60 * 60)) / 60;
            long s = (((l % (24 * 60 * 60)) % (60 * 60)) % 60) / 60;

            // Anything a full day or more old shows only the date part of createTime, not a
            // relative age.
            if (day >= 1) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                return format.format(d);
            } else if (hour > 0 && day == 0) {
                return context.getString(R.string.date_diff_hour, hour);
            } else if (min > 0 && hour == 0 && day == 0) {
                return context.getString(R.string.date_diff_min, min);
            } else {
                return context.getString(R.string.date_diff_sec);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Text that cannot be parsed is returned unchanged, so the caller still has something to
        // display.
        return createTime;
    }

    /**
     * Builds the progress text for item currentCount. Before the end, it is a prefix plus either
     * the under-a-minute text or " HH:MM:SS". At or past duration, it is a finished message.
     * currentPos and duration are in milliseconds.
     */
    public static String playRecordText(Resources res, int currentCount, int currentPos,
            int duration, int totalCount) {
        StringBuilder buf = new StringBuilder();
        if (currentPos < duration) {
            buf.append(res.getString(R.string.play_record_front, currentCount));
            int playRecord = currentPos;
            // 小于1分钟
            if (playRecord / (1000 * 60) < 1) {
                buf.append(" ").append(res.getString(R.string.play_less_than_one_minutes));
            } else {
                // For example, 3725000 ms gives hour 1, minute 2 and second 5, which is appended
                // as " 01:02:05".
                int hour = playRecord / (60 * 1000 * 60);
                int minute = playRecord % (60 * 1000 * 60) / (60 * 1000);
                int second = playRecord % (60 * 1000 * 60) % (60 * 1000) / 1000;
                // Each branch adds a leading zero to an hour, minute or second below 10. Hours of
                // 10 or more print as they are, e.g. " 12:03:09".
                if (hour < 10) {
                    if (minute < 10) {
                        if (second < 10) {
                            buf.append(" 0").append(hour).append(":0").append(minute).append(":0")
                                    .append(second);
                        } else {
                            buf.append(" 0").append(hour).append(":0").append(minute).append(":")
                                    .append(second);
                        }
                    } else {
                        if (second < 10) {
                            buf.append(" 0").append(hour).append(":").append(minute).append(":0")
                                    .append(second);
                        } else {
                            buf.append(" 0").append(hour).append(":").append(minute).append(":")
                                    .append(second);
                        }
                    }
                } else {
                    if (minute < 10) {
                        if (second < 10) {
                            buf.append(" ").append(hour).append(":0").append(minute).append(":0")
                                    .append(second);
                        } else {
                            buf.append(" ").append(hour).append(":0").append(minute).append(":")
                                    .append(second);
                        }
                    } else {
                        if (second < 10) {
                            buf.append(" ").append(hour).append(":").append(minute).append(":0")
                                    .append(second);
                        } else {
                            buf.append(" ").append(hour).append(":").append(minute).append(":")
                                    .append(second);
                        }
                    }
                }
            }
        } else {
            // Reaching the end of the last item (currentCount equal to totalCount) gives the
            // all-finished text. Otherwise the text is the item's prefix plus the finished flag.
            if (currentCount == totalCount) {
                buf.append(res.getString(R.string.play_finish_all));
            } else {
                buf.append(res.getString(R.string.play_record_front, currentCount));
                buf.append(res.getString(R.string.play_finish_flag));
            }
        }
        return buf.toString();
    }

    /**
     * Gives the same result as playRecordText with the arguments reordered: totalCount is second
     * here but last there.
     */
    public static String formatPlayPosition(Resources res, int currentCount, int totalCount,
            int currentPos, int duration) {
        return playRecordText(res, currentCount, currentPos, duration, totalCount);
    }

    /**
     * URL form-encodes str as UTF-8, so spaces become '+'. Null input or any encoding failure
     * returns an empty string.
     */
    public static String encodeUtf8(String str) {
        String ret = "";
        try {
            if (str == null) {
                ret = "";
            } else {
                ret = URLEncoder.encode(str, "utf-8");
            }
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    /**
     * Replaces each literal, non-regex occurrence of targetStr, scanning left to right. Null or
     * empty str returns an empty string.
     */
    public static String replaceAll(String str, String targetStr, String replaceStr) {
        if (str == null || str.equals("")) {
            return "";
        }
        String ret = str;
        int pos = ret.indexOf(targetStr);
        while (pos >= 0) {
            ret = ret.substring(0, pos) + replaceStr
                    + ret.substring(pos + targetStr.length(), ret.length());
            // The search resumes after the inserted text, so a replacement that contains the
            // target is not scanned again; for example, ("aa", "a", "ab") yields "abab".
            pos = ret.indexOf(targetStr, pos + replaceStr.length());
        }
        return ret;
    }

    /**
     * Reverses encodeUtf8: '+' becomes a space and %XX escapes are decoded as UTF-8. Null or
     * malformed input returns an empty string.
     */
    public static String decodeUtf8(String str) {
        String ret = "";
        try {
            if (str == null) {
                ret = "";
            } else {
                ret = URLDecoder.decode(str, "utf-8");
            }
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }
}
