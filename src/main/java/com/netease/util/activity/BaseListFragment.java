package com.netease.util.activity;

import android.support.v4.app.ListFragment;

/**
 * 列表 Fragment 基类
 */
public class BaseListFragment extends ListFragment {
}
