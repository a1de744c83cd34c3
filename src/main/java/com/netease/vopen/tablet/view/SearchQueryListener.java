/*
 * Receives the search text each time it changes and when it is submitted.
 */
package com.netease.vopen.tablet.view;

/**
 * 搜索text发生变化时执行。
 * 
 * 
 */
public interface SearchQueryListener {
    boolean onQueryChange(String changedtext);

    boolean onQuerySubmit(String submittext);
}
