package com.netease.vopen.callback;

import com.netease.vopen.model.ListItemCourseInfo;

import java.util.List;

/**
 * Lets the landscape screen be told when the bottom grid data has been swapped.
 */
public interface OnChangeBottomGridViewListener {
	
	/**
	 * 横屏下完成切换底部gridview的数据回调接口
	 * @param bottomlist 修改后的底部gridView数据
	 * @param mlid 父视频对应详情item的序号
	 */
	public void changeBottomGridViewListener(List<ListItemCourseInfo> bottomlist, int mlid);

}
