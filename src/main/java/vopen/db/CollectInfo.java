package vopen.db;

public class CollectInfo {

	public String courseId;
	
	public String imagePath;
	
	public String url;
	
	public int voidIndex;
	
	public int voidCount;
	
	public int playPosition;
	
	public String title;
	
	public boolean selected;
	
	public String status;
	
}
