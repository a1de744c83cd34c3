package com.netease.vopen.callback;

/**
 * Has a single method, so an anonymous class or lambda can implement it.
 */
public interface OnSlectNumListener {  
	/**
	 * 详情item被点击后的回调接口
	 * @param position 详情item的序号
	 */
    public void selectNums(int position); 
}
