/*
 * Callback through which one video's data item is handed to a listener.
 */
package com.netease.vopen.callback;

import com.netease.vopen.model.ListItemCourseInfo;

public interface OnSetDetailContentListener {
	/**
	 * 将视频具体内容数据通过接口传递
	 * @param item 视频数据
	 */
	public void setDetailContent(ListItemCourseInfo item);

}
