/*
 * Plain holder for an account, password, user name, token and login flag.
 */
package vopen.db;

public class UserInfo {

	public String account;

	public String password;

	public String userName;

	public String token;

	public boolean loggedIn;
}
