package vopen.db;

public class UpdateInfo {
	public String name;

	public String value;
}
