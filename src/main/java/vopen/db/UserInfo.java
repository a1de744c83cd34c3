package vopen.db;

public class UserInfo {

	public String key;

	public String label;

	public String value;

	public boolean enabled;
	
	public String extra;
}
