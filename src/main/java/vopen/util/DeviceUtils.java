/*
 * Static Android helpers that check connectivity, read screen metrics, format byte counts and
 * dates, parse date strings, and detect or launch installed apps through PackageManager launcher
 * queries. Size formatting flows from formatSizeLong or formatSizeShort into toUnitValue, which
 * picks a divisor from the unit flag and rounds through roundToFloat. The formatters then choose a
 * suffix using the same flag or thresholds, so the number and its unit agree. Any flag other than
 * the five unit constants is handled as automatic. No mutable state is shared; every method works
 * only from its arguments and the constants.
 */
package vopen.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeviceUtils {
    /*
     * 以B为单位
     */
    public static final int UNIT_BYTE = 0;
    /*
     * 将b转换为kb,即b/1024
     */
    public static final int UNIT_KB = 1;

    /*
     * 将b转换为mb,即b/(1024*1024)
     */
    public static final int UNIT_MB = 2;

    /*
     * 将b转换为gb,即b/(1024*1024*1024)
     */
    public static final int UNIT_GB = 3;

    /*
     * 将b转换为tb,即b/(1024*1024*1024*1024)
     */
    public static final int UNIT_TB = 4;

    /*
     * 自动转换单位
     */
    public static final int UNIT_AUTO = -1;

    /*
     * 常量数字:
     */
    private static final long KILO = 1024;
    private static final long MEGA = KILO * 1024;
    private static final long GIGA = MEGA * 1024;
    private static final long TERA = GIGA * 1024;
    /**
     * Each limit is 1000 of the lower unit, counted in bytes: 1000 B, 1000 KB = 1,024,000 B, 1000
     * MB and 1000 GB. Automatic mode moves up a unit once a value reaches 1000 of the current one,
     * so 1,500,000 bytes lands in the MB range.
     */
    private static final long KILO_THRESHOLD = KILO - 24;
    private static final long KILO_LIMIT = MEGA - KILO * 24;
    private static final long MEGA_LIMIT = GIGA - MEGA * 24;
    private static final long GIGA_LIMIT = TERA - GIGA * 24;


    /**
     * 判断网络连接
     *
     * @param context 上下文
     * @return 是否有网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null and the method returns false.
        return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo()
                .isAvailable() : false;
    }

    /**
     * 判断wifi
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // Only the active network's type is checked, so an active mobile or other non-Wi-Fi link
        // gives false.
        if (net != null && net.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否cmwap接入
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isCmwapNetwork(Context context) {
        // Wi-Fi takes priority, so this returns false even when the mobile APN is cmwap.
        if (isWifiConnected(context)) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        if (cm != null) {
            // Reads the mobile network's info whether or not it is the active one. Its extra info
            // holds the APN name, which is compared case-sensitively.
            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (ni != null) {
                String proxyHost = ni.getExtraInfo();
                if ("cmwap".equals(proxyHost)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取屏幕分辨率宽度
     *
     * @param context 上下文
     * @return 宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Context appContext = context.getApplicationContext();
        // The freshly allocated DisplayMetrics is replaced by the application resources' metrics.
        dm = appContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 切割double类型
     *
     * @param inputValue 值
     * @param scala      小数位数
     * @return float
     */
    public static Float roundToFloat(double inputValue, int scala) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 (stored as 2.67499…)
        // rounds HALF_UP to 2.67 at scale 2. floatValue can then add float imprecision.
        BigDecimal bd = new BigDecimal(inputValue);
        BigDecimal bd2 = bd.setScale(scala, BigDecimal.ROUND_HALF_UP);
        return bd2.floatValue();
    }

    /**
     * 格式化长存储,如1KB
     *
     * @param value 字节数
     * @param scala 小数位数
     * @param flag  单位,UNIT_AUTO为自动转换
     * @return 格式化后的字符串
     */
    public static String formatSizeLong(long value, int scala, int flag) {
        // Zero and negative counts return "0B" for every flag. formatSizeShort keeps the sign
        // instead.
        if (value <= 0) {
            return "0B";
        }

        String resultStr = "";
        StringBuffer result = new StringBuffer(resultStr);

        // B and KB output truncate this value through intValue. MB and larger print the float with
        // Float.toString, so trailing zeros are dropped: 1.50 prints as "1.5".
        float shorterValue = toUnitValue(value, scala, flag);

        if(flag == UNIT_BYTE) {  // Unit为byte
            result.append(((Float)shorterValue).intValue()).append("B");
        } else if(flag == UNIT_KB) {  // Unit为KB
            result.append(((Float)shorterValue).intValue()).append("KB");
        } else if(flag == UNIT_MB) {  // Unit为MB
            result.append(shorterValue).append("MB");
        } else if(flag == UNIT_GB) {  // Unit为GB
            result.append(shorterValue).append("GB");
        } else if(flag == UNIT_TB) {  // Unit为TB
            result.append(shorterValue).append("TB");
        } else {
            // Repeats toUnitValue's thresholds so the suffix matches the divisor used. In this
            // mode MB is also truncated to an integer, while GB and TB keep their decimals.
            if(value < KILO_THRESHOLD) {  // 小于1K出来没意义,直接跳转到B
                result.append(((Float)shorterValue).intValue()).append("B");
            } else if(value < KILO_LIMIT) {
                result.append(((Float)shorterValue).intValue()).append("KB");
            } else if(value < MEGA_LIMIT) {
                result.append(((Float)shorterValue).intValue()).append("MB");
            } else if(value < GIGA_LIMIT) {
                result.append(shorterValue).append("GB");
            } else {
                result.append(shorterValue).append("TB");
            }
        }

        resultStr = result.toString();
        return resultStr;
    }

    /**
     * 获取单位对应的值
     *
     * @param size  字节数
     * @param scala 小数位数
     * @param flag  单位,UNIT_AUTO为自动转换
     * @return 换算后的值
     */
    public static float toUnitValue(final long size, int scala, int flag) {
        double divideValue;

        if(flag == UNIT_BYTE) {  // Unit为byte
            // Bytes come back unrounded. Very large longs lose precision when widened to float.
            return size;
        } else if(flag == UNIT_KB) {  // Unit为KB
            divideValue = (double)size / KILO;
            return roundToFloat(divideValue, scala).floatValue();
        } else if(flag == UNIT_MB) {  // Unit为MB
            divideValue = (double)size / MEGA;
            return roundToFloat(divideValue, scala).floatValue();
        } else if(flag == UNIT_GB) {  // Unit为GB
            divideValue = (double)size / GIGA;
            return roundToFloat(divideValue, scala).floatValue();
        } else if(flag == UNIT_TB) {  // Unit为TB
            divideValue = (double)size / TERA;
            return roundToFloat(divideValue, scala).floatValue();
        }

        // Counts under 1000 return as bytes without rounding. For example, 5,000,000,000 is at
        // least MEGA_LIMIT but below GIGA_LIMIT, so it is divided by GIGA to give 4.6566…, which
        // rounds to 4.66 at scale 2.
        if(size < KILO_THRESHOLD) {  // 小于1K出来没意义,直接跳转到B
            return size;
        } else if(size < KILO_LIMIT) {
            divideValue = (double)size / KILO;
        } else if(size < MEGA_LIMIT) {
            divideValue = (double)size / MEGA;
        } else if(size < GIGA_LIMIT) {
            divideValue = (double)size / GIGA;
        } else {
            divideValue = (double)size / TERA;
        }

        return roundToFloat(divideValue, scala).floatValue();
    }

    /**
     * 格式化短存储,如1K
     *
     * @param value 字节数
     * @param scala 小数位数
     * @param flag  单位,UNIT_AUTO为自动转换
     * @return 格式化后的字符串
     */
    public static String formatSizeShort(long value, int scala, int flag) {
        // The sign is removed before conversion and placed in front of the result, so -2048 with
        // UNIT_KB gives "-2K". Zero in automatic mode gives "0B".
        String signStr = value < 0 ? "-" : "";
        value = Math.abs(value);
        StringBuffer result = new StringBuffer(signStr);
        float shorterValue = toUnitValue(value, scala, flag);
        if(flag == UNIT_BYTE){
            result.append(((Float)shorterValue).intValue()).append("B");
        }else if(flag == UNIT_KB){
            result.append(((Float)shorterValue).intValue()).append("K");
        }else if(flag == UNIT_MB){
            result.append(shorterValue).append("M");
        }else if(flag == UNIT_GB){
            result.append(shorterValue).append("G");
        }else if(flag == UNIT_TB){
            result.append(shorterValue).append("T");
        }else {
            if(value < KILO_THRESHOLD) { // 小于1K出来没意义,直接跳转到B
                result.append(((Float)shorterValue).intValue()).append("B");
            } else if(value < KILO_LIMIT) {
                result.append(((Float)shorterValue).intValue()).append("K");
            } else if(value < MEGA_LIMIT) {
                result.append(((Float)shorterValue).intValue()).append("M");
            } else if(value < GIGA_LIMIT) {
                result.append(shorterValue).append("G");
            } else {
                result.append(shorterValue).append("T");
            }
        }
        return result.toString();
    }

    /**
     * 格式化日期
     *
     * @param value 毫秒数
     * @return 格式为yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(Long value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A new formatter is built on every call and uses the default time zone and locale. The
        // Long argument is unboxed, so null throws NullPointerException.
        return format.format(new Date(value)).toString();
    }
    /**
     * 格式化当前系统日期
     * @param value 日期格式
     * @return 格式化后的当前日期
     */
    public static String formatCurrentDate(final String value) {
        // The pattern comes from the caller, and an invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(value);
        return format.format(new Date()).toString();
    }

    /**
     * 打开本地应用
     *
     * @param context 上下文
     * @param packageName 包名:com.android.soundrecorder
     * @return boolean
     */
    public static boolean launchApp(Context context, String packageName) {
        // A null or empty name returns false without querying PackageManager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is not installed; the catch below
            // turns that into false.
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            if (pi == null) {
                return false;
            }

            // Looks only for MAIN/LAUNCHER activities inside this package. A package with no
            // launcher entry returns false.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);

            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

            // 没有启动入口
            if (apps.isEmpty()) {
                return false;
            }
            // When several launcher activities match, the first one returned is used.
            ResolveInfo ri = apps.iterator().next();
            if (ri == null) {
                return false;
            }
            // 应用程序入口
            String className = ri.activityInfo.name;
            // 根据 packageName 和 className 打开 Activity
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            ComponentName cn = new ComponentName(packageName, className);
            // An explicit component makes the intent start exactly the resolved activity.
            intent.setComponent(cn);
            context.startActivity(intent);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断App是否已经安装
     *
     * @param context 上下文
     * @param packageName 包名:com.android.soundrecorder
     * @return boolean
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // Uses the same steps as launchApp but starts nothing. An installed package with no
            // launcher activity still reports false.
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            if (pi == null) {
                return false;
            }

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);

            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

            // 没有启动入口
            if (apps.isEmpty()) {
                return false;
            }
            ResolveInfo ri = apps.iterator().next();
            if (ri == null) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获得当前手机的尺寸大小
     *
     * @param context 上下文
     * @return int
     */
    public static int getScreenSizeLevel(Context context) {
        // Only five exact width-by-height pairs, in portrait order, map to levels 1 to 5. Anything
        // else, including a landscape reading such as 800x480, stays 0.
        int level = 0;
        DisplayMetrics dm = new DisplayMetrics();
        Context appContext = context.getApplicationContext();
        dm = appContext.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        if (screenWidth == 240 && screenHeight == 320) {
            level = 1;
        } else if (screenWidth == 320 && screenHeight == 480) {
            level = 2;
        } else if (screenWidth == 480 && screenHeight == 800) {
            level = 3;
        } else if (screenWidth == 480 && screenHeight == 854) {
            level = 4;
        } else if (screenWidth == 640 && screenHeight == 960) {
            level = 5;
        }
        return level;
    }

    /**
     * 利用字符串类型的时间
     * 实现字符串时间转换成毫秒级别的时间
     *
     * @param time 字符串类型时间 yyyy-MM-dd HH:mm:ss
     * @return 毫秒,解析失败返回-1
     */
    public static long parseDateToMillis(String time) {
        long millis = -1;
        // Parsed in the default time zone. On a ParseException, millis keeps its initial -1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }
}
