/*
 * Pairs a course plid with its content text.
 */
package vopen.db;

public class CourseContent {

	public String plid;
	
	public String content;
	
}
