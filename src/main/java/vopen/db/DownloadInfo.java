package vopen.db;

/**
 * Sizes are long so files past the int range of about 2 GB fit.
 */
public class DownloadInfo {

	/**
	 * 下载记录ID
	 */
	public String id;
	
	/**
	 * 课程ID
	 */
	public String plid;
	
	/**
	 * 课程集数
	 */
	public int pnumber;

	/**
	 * 下载地址
	 */
	public String url;
	
	/**
	 * 课程名称
	 */
	public String title;
	
	/**
	 * 下载优先级
	 */
	public int priority;
	
	/**
	 * 下载缩略图
	 */
	public String thumbnail;
	
	/**
	 * 课程名称
	 */
	public String courseName;
	
	/**
	 * 下载路径
	 */
	public String savePath;
	
	/**
	 * 下载状态
	 */
	public DownloadStatus status;
	
	/**
	 * 总大小
	 */
	public long totalSize;
	
	/**
	 * 已下载大小
	 */
	public long downloadSize;
	
	/**
	 * 选择状态
	 */
	public boolean selected;
}
