/*
 * Interface holding only string keys for login data: account, name, last login and weibo
 * credentials.
 */
package vopen.db;

public interface LoginConstants {
	String ACCOUNT="account";
	String NAME="name";
	String LAST_LOGIN="last_login";
	
	String TYPE_WEIBO="type_weibo";
	String OTHER="other";
	String TOKEN_WEIBO="token_weibo";
	String SECRET_WEIBO="secret_weibo";
	String MAIN_URL="main_url";
	String PORTRAIT_URL="portrait_url";
}
