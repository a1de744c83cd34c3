/*
 * Plain holder for one collected course: its identity, display text, owner account, counts, online
 * flag and synchronization flag.
 */
package vopen.db;

public class CollectInfo {

	public String plid;
	
	public String title;
	
	public String imageUrl;
	
	public String tags;
	
	public String description;
	
	public String category;
	
	public String account;
	
	public String collectTime;
	
	public boolean online;
	
	public int playCount;
	
	public int translateCount;
	
	public int newTranslateCount;
	
	public boolean synchronized_;
	
}
