/*
 * Enumerates download states, each carrying an integer code from 1 to 8 that getValue() returns.
 * Declaration order differs from code order, so ordinal() never matches the code.
 */
package vopen.db;

/**
 * 课程下载状态
 */
public enum DownloadStatus {

	/**
	 *  下载失败，文件下载不完整
	 */
	DOWNLOAD_FAILED_VIDEO_ERROR(8),
	
	/**
	 *  下载失败，SD卡存储空间不足
	 */
	DOWNLOAD_FAILED_NOT_ENOUGH_SDCARD_VOLUME(7),
	
	/**
	 *  下载失败
	 */
	DOWNLOAD_FAILED(4),
	
	/**
	 *  下载完成
	 */
	DOWNLOAD_DONE(1),
	
	/**
	 * 正在下载
	 */
	DOWNLOAD_DOING(3),
	
	/**
	 *  暂停状态
	 */
	DOWNLOAD_PAUSE(6),
	
	/**
	 * 等待下载
	 */
	DOWNLOAD_WAITTING(2),
	
	/**
	 * 未下载
	 */
	DOWNLOAD_NO(5);
	
	final int value;
	
	DownloadStatus(int code) {
		this.value = code;
	}
	
	public int getValue() {
		return this.value;
	}
	
}
