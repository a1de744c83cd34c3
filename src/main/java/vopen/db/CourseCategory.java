/*
 * Category key strings, one per category plus ALL. Because they are static final Strings, they are
 * inlined wherever used, so changing one means recompiling its callers.
 */
package vopen.db;

public class CourseCategory {

	public final static String ALL = "all";
	
	public final static String TOUTU = "toutu";
	
	public final static String ENJOY = "enjoy";
	
	public final static String XINLI = "xinli";
	
	public final static String SHULI = "shuli";
	
	public final static String ZHEXUE = "zhexue";
	
	public final static String RENWEN = "renwen";
	
	public final static String JINGJI = "jingji";
	
	public final static String TED = "ted";
	
	public final static String QITA = "qita";
}
