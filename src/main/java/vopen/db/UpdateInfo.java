/*
 * Pairs an update type with its content text.
 */
package vopen.db;

public class UpdateInfo {
	public String updateType;

	public String content;
}
