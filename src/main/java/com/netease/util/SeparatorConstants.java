package com.netease.util;

/**
 * 常用到的一些分割符号 
 */
public class SeparatorConstants {

    /** 斜杠 / */
    public static final String SLASH = "/";

    /** 逻辑 or | */
    public static final String PIPE = "|";

    /** dollar operator $ */
    public static final String DOLLAR = "$";

    /** 字符集 */
    public static final String CHARSET_UTF8 = "utf-8";

}
