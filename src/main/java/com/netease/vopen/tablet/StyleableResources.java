package com.netease.vopen.tablet;

public final class StyleableResources
{
	/** LoadingImageViewLayer 的属性: 0 底层图片, 1 顶层图片 */
	public static final int[] LoadingImageViewStyleable = R.styleable.LoadingImageViewLayer;
}
