/*
 * Reads and writes single SharedPreferences values by key. Because PREF_NAME is a final null,
 * getPrefs always returns the app's default preferences, so every getter and setter here shares
 * that one store.
 */
package com.netease.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Utility class for boilerplate SharedPreferences code.
 */
public class PrefUtil {

    protected static final String PREF_NAME = null;

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type; the
     * default is returned only when the key is absent.
     */
    public static float getFloatPref(Context context, String key,
            float defaultValue) {

        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static int getIntPref(Context context, String key, int defaultValue) {

        return getPrefs(context).getInt(key, defaultValue);
    }

    public static long getLongPref(Context context, String key,
            long defaultValue) {

        return getPrefs(context).getLong(key, defaultValue);
    }

    public static SharedPreferences getPrefs(Context context) {

        if (TextUtils.isEmpty(PREF_NAME)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getStringPref(Context context, String key,
            String defaultValue) {

        return getPrefs(context).getString(key, defaultValue);
    }

    public static void removePref(Context context, String key) {

        getPrefs(context).edit().remove(key).commit();
    }

    public static boolean getBooleanPref(Context context, String key,
            boolean defaultValue) {

        return getPrefs(context).getBoolean(key, defaultValue);
    }

    /**
     * Each put opens its own editor and commits synchronously, blocking the calling thread on the
     * disk write. The boolean that commit returns is dropped, so a failed write goes unreported.
     */
    public static void putFloatPref(Context context, String key, float value) {

        getPrefs(context).edit().putFloat(key, value).commit();
    }

    public static void putIntPref(Context context, String key, int value) {

        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putLongPref(Context context, String key, long value) {

        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static void putStringPref(Context context, String key, String value) {

        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putBooleanPref(Context context, String key,
            boolean value) {

        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}
