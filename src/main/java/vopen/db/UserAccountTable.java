/*
 * Column names for stored user accounts (account, password, nickname, login flag, cookie) plus the
 * account table's content URI.
 */
package vopen.db;

import android.net.Uri;

public class UserAccountTable {
	public static final String USER_ACCOUNT = "user_account";

	public static final String USER_PWD = "user_pwd";

	public static final String USER_NIKENAME = "user_nikename";

	public static final String IS_LOGIN = "is_login";
	
	public static final String USER_COOKIE = "user_cookie";
	
	public static Uri getUri() {
		return Uri.parse("content://com.netease.vopen.tablet/t_vopen_user_account");
	}
}
