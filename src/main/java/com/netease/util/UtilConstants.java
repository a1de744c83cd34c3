package com.netease.util;

/**
 * Plain strings; "|" and "$" are regex metacharacters, so quote them before String.split.
 */
public class UtilConstants {
    
    /*默认编码*/
    public static final String UTF_8 = "utf-8";
    
    /*url 分隔标识*/
    public static final String SEPARATOR = "/";
    
    /*关键词前后 分隔标识*/
    public static final String PARAM_SEPARATOR = "|";
    
    /*关键词和关键词后的 分隔标识*/
    public static final String PARAM_SEPARATOR1 = "$";
}
