/*
 * Logs a user in by posting credentials to the auth endpoint, and tracks who is signed in through
 * a saved session cookie and an is_login flag in the user account table. doInBackground runs the
 * request and maps the HTTP outcome to a LoginStatus. On success it stores the cookie and calls
 * logSuccess to move the flag to this account; any failure goes through loginFail, which clears
 * both. The static helpers logout, getAllUsers and getLoginUser read or reset the same preference
 * and table without running a request.
 */
package com.netease.vopen.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.netease.util.HttpUtils;
import common.log.Logger;
import com.netease.util.task.BaseDataAsyncTask;
import com.netease.vopen.app.VopenApplication;
import vopen.db.VopenContentProvider;
import com.netease.vopen.model.NeteaseUserInfo;
import com.netease.vopen.tablet.R;
import com.netease.vopen.util.VopenPrefHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginTask extends BaseDataAsyncTask<NeteaseUserInfo, Void, LoginTask.LoginStatus> {
	private static final String TAG = "LoginTask";
	
	private Context mContext;
	
	public LoginTask(Context context, int task_id, DataAsyncCallback callback) {
		super(context, task_id, callback);
		mContext = context;
	}

	@Override
	protected LoginStatus doInBackground(NeteaseUserInfo... params) {
		LoginStatus loginStatus = null;
		// Only a null first parameter is guarded; it returns null without touching the cookie or
		// the database.
		if(null == params[0]) {
			return loginStatus;
		}
		NeteaseUserInfo info = params[0];
		String url = "https://auth.example/logins.jsp";

		Logger.i(TAG, "url is " + url);
		try {
			loginStatus = new LoginStatus();
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("username", info.mAccount));
			postParams.add(new BasicNameValuePair("password", info.mPassword));
			postParams.add(new BasicNameValuePair("product", info.mProduct));
			postParams.add(new BasicNameValuePair("type", info.mType));
			
			// The four form fields come straight from the user info; the client is closed in the
			// finally block however the request ends.
			HttpResponse response = HttpUtils.doHttpExecute(getHttpClient(), url, postParams, null, "POST", null);
			
			// No response, 404, 502, 503 and 504 give -1 (network or server trouble); any other
			// non-200 code gives -2, for example a 401 yields -2 with the invalid-account message.
			if(null == response || response.getStatusLine().getStatusCode() != 200) {
				if (null == response) {
					loginStatus.mCodeStatus = -1;
					loginStatus.mMessage = mContext.getResources().getString(R.string.str_net_error_or_invalid);
				} else if (response.getStatusLine().getStatusCode() == 504) {
					loginStatus.mCodeStatus = -1;
					loginStatus.mMessage = "code:504";
				} else if (response.getStatusLine().getStatusCode() == 404) {
					loginStatus.mCodeStatus = -1;
					loginStatus.mMessage = "code:404";
				} else if (response.getStatusLine().getStatusCode() == 502) {
					loginStatus.mCodeStatus = -1;
					loginStatus.mMessage = "code:502";
				} else if (response.getStatusLine().getStatusCode() == 503) {
					loginStatus.mCodeStatus = -1;
					loginStatus.mMessage = "code:503";
				} else {
					loginStatus.mCodeStatus = -2;
					loginStatus.mMessage = mContext.getResources().getString(R.string.str_account_or_password_is_invalid);
				}				
			} else {
				// Only a 200 reaches the cookie scan, and even then login succeeds only if the
				// session cookie is found.
				Header[] allHeaders = response.getAllHeaders();
				int isok = 0;
				String cookie = "";

				for (int i = 0; i < allHeaders.length; i++) {
					if ("Set-Cookie".equals(allHeaders[i].getName())) {
						String allValue = allHeaders[i].getValue();
						String[]values = allValue.split(";");

						// A segment matches only when its text before '=' is exactly the session
						// cookie name, so a segment with a leading space, as attributes after the
						// first ';' usually have, does not match. The break stops after the first
						// hit in each header, so isok counts headers, not segments.
						for (int j = 0; j < values.length; j++) {
							if ("NTES_SESS".equals(values[j].split("=")[0])) {
								String value = values[j];
								cookie = value + ";";
								isok++;
								break;
							}
						}	
					}

				}
				Logger.e("isok: " + isok);
				// Success needs exactly one matching header: none, or two Set-Cookie headers that
				// both carry the session cookie, gives false and falls through to -2.
				boolean loginsuccess = isok == 1;
				if (loginsuccess) {
					// cookie holds a single 'name=value;' string here, so the rebuild keeps it
					// unchanged; for example 'name=abc;' splits to one segment and is rebuilt as
					// 'name=abc;'.
					String[] aptCookies = cookie.split(";");
					String newCookie= "";

					for (int i = 0; i < aptCookies.length; i++) {
						if (aptCookies[i].contains("NTES_SESS")) {
							newCookie += aptCookies[i] + ";";
						}
					}	
					cookie = newCookie;
				}
				Logger.e("loginsuccess:" + loginsuccess);
				if (loginsuccess) {//登录成功
					// Only the session segment is stored, under the login_cookie key that
					// loginFail and logout blank out.
					VopenPrefHelper.putString(mContext, "login_cookie", cookie);
					loginStatus.mCodeStatus = 1;
					loginStatus.mMessage = mContext.getResources().getString(R.string.str_login_success);
					
					logSuccess(info.mAccount);
				} else {
					loginStatus.mCodeStatus = -2;
					loginStatus.mMessage = mContext.getResources().getString(R.string.str_account_or_password_is_invalid);
				}
			}	

		} catch (Exception e) {
			// Any exception clears the login state and returns null rather than a status, so
			// callers must handle a null result as well as -1 and -2.
			Logger.e(TAG, "doInBackground error!!!", e);
			loginFail();
			return null;
		} finally {
			closeHttpClient();
		}
		// Every non-success status, including the network cases, also clears the local login
		// state.
		if(loginStatus.mCodeStatus != 1) {
			loginFail();
		}
		return loginStatus;
	}
	
	/**
	 * 登录成功，更新数据库
	 */
	private void logSuccess(String userAccount) {
		Logger.e("login success.");
		ContentResolver r = mContext.getContentResolver();		
		
		// The two updates run in this order: every row flagged '1' is reset to '0', then the rows
		// for this account are set to '1', so afterwards only this account is flagged. If no row
		// holds this account, no row is left flagged.
		ContentValues values = new ContentValues();
		values.put("is_login","0");
		String where = "is_login='1'";
		r.update(VopenContentProvider.UserAccountHelper.getUri(), values, where, null);
		
		values.clear();
		values.put("is_login","1");
		where = "user_account=?";
		String[] selectionArgs = new String[] { userAccount };
		r.update(VopenContentProvider.UserAccountHelper.getUri(), values, where, selectionArgs);
	}
	
	private void loginFail() {
		Logger.e("login fail, clear all user infomation.");
		
		// The cookie is cleared immediately, but the table update is handed to the application's
		// postExe as a Runnable instead of running inline here.
		VopenPrefHelper.putString(mContext, "login_cookie", "");
		
		// Declared final so the anonymous Runnable can capture it.
		final ContentResolver r = mContext.getContentResolver();
		((VopenApplication)(mContext.getApplicationContext())).postExe(new  Runnable() {

			@Override
			public void run() {
				
				ContentValues values = new ContentValues();
				values.put("is_login","0");
				String where = "is_login='1'";
		
				r.update(VopenContentProvider.UserAccountHelper.getUri(), values, where, null);
			}
		});
	}
	
	/**
	 * 登出时，更新数据库
	 */
	public static void logout(Context context, ContentResolver r) {
		// Clears the cookie and every logged-in flag directly in this call, unlike loginFail. The
		// logged count is the number of rows that were flagged.
		VopenPrefHelper.putString(context, "login_cookie", "");
		ContentValues values = new ContentValues();
		values.put("is_login","0");
		String where = "is_login=1";
		int count = r.update(VopenContentProvider.UserAccountHelper.getUri(), values, where, null);
		Logger.e("logout and update count:" + count);
	}
	
	/**
	 * 获取所有保存的用户数据
	 */
	public static List<NeteaseUserInfo> getAllUsers(ContentResolver r) {
		List<NeteaseUserInfo> allUsers = null;
		Uri uri = VopenContentProvider.UserAccountHelper.getUri();
		Cursor cursor = null; 
		try {
			String[] projection = new String[] {
	        		"user_account",
	        		"user_pwd",
	        		"is_login"
	         	};
			// Rows come back ordered by _id, and only the account, password and login-flag columns
			// are fetched.
			cursor = r.query(uri,projection,null,null,"_id");			
			// Returns null rather than an empty list when the cursor is null or has no rows. An
			// exception mid-loop leaves a partly filled list, which is still returned.
			if (cursor == null || !cursor.moveToFirst()) 
				return allUsers;
			allUsers = new ArrayList<NeteaseUserInfo>();
			while(!cursor.isAfterLast()) {
				NeteaseUserInfo info = new NeteaseUserInfo();
				info.readFromCursor(cursor);
				allUsers.add(info);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return allUsers;
	}
	
	/**
	 * 从数据库中获取一个已登录用户
	 */
	public static NeteaseUserInfo getLoginUser(ContentResolver r) {
		NeteaseUserInfo info = null;
		Uri uri = VopenContentProvider.UserAccountHelper.getUri();
		Cursor cursor = null; 
		try {
			String[] projection = new String[] {
	        		"user_account",
	        		"user_pwd",
	        		"is_login"
	         	};
			String where = "is_login=1";
			// Only the first row with is_login=1 is read; null means nobody is flagged or the
			// query failed.
			cursor = r.query(uri,projection,where,null,null);			
			if (cursor == null || !cursor.moveToFirst()) 
				return info;			
			info = new NeteaseUserInfo();
			info.readFromCursor(cursor);
			Logger.e("account login info:" + info.mAccount);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}
	
	/**
	 * Result of one login attempt: mCodeStatus is 1 on success, -1 for no response or a
	 * 404/502/503/504, and -2 for other failures, with mMessage carrying the matching text. As a
	 * non-static inner class it is created from a LoginTask instance.
	 */
	public class LoginStatus {
		public int mCodeStatus;
		public String mMessage;
	}
}
