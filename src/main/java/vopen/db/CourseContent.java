package vopen.db;

public class CourseContent {

	public String key;
	
	public String value;
	
}
