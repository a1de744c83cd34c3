/*
 * Maps a user account to and from a database row. readFromCursor pulls the account, password and
 * login flag by column name, and generateContentValues produces the same three columns for a
 * write. Neither method uses the key constants or the mProduct and mType defaults.
 */
package com.netease.vopen.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.netease.util.model.BaseColumnInfo;

/**
 * 用户信息
 */
public class NeteaseUserInfo extends BaseColumnInfo{
    // 用户名
    public static final String USERNAME = "username";
    // 密码
    public static final String PASSWORD = "password";
    public static final String PRODUCT  = "product";
    public static final String TYPE     = "type";
    public static final String ISLOGIN  = "islogin";
    
    public String mAccount;
    public String mPassword;
    public String mProduct  = "t" ;
    public String mType     = "1";
    // 是否已登录
    public int mIsLogin = 0;
    
    public NeteaseUserInfo(){
    }
    
    public void readFromCursor(Cursor cursor) {
    	super.readFromCursor(cursor);
        int index = -1;
        // getColumnIndex returns -1 for a column the query did not select. A partial projection
        // therefore leaves those fields unchanged instead of failing.
        index = cursor.getColumnIndex("user_account");
        if (index != -1)
        {
        	mAccount = cursor.getString(index);
        }
        index = cursor.getColumnIndex("user_pwd");
        if (index != -1)
        {
        	mPassword = cursor.getString(index);
        }
        index = cursor.getColumnIndex("is_login");
        if (index != -1)
        {
        	mIsLogin = cursor.getInt(index);
        }
    }
    
    public ContentValues generateContentValues() {
    	ContentValues cv = new ContentValues();
    	// These column names must match the ones read in readFromCursor for a row to round-trip.
    	cv.put("user_account", mAccount);
    	cv.put("user_pwd",     mPassword);
    	cv.put("is_login",     mIsLogin);
        return cv;
    }
}
