/*
 * Returns the content URI of the no-login collect table.
 */
package vopen.db;

import android.net.Uri;

public class NoLoginCollectTable {
	public static Uri getUri() {
		return Uri.parse("content://com.netease.vopen.tablet/t_vopen_nologin_my_collect");
	}
}
