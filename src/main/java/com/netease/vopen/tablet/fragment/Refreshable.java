/*
 * Single-method contract for anything that can reload its content on request.
 */
package com.netease.vopen.tablet.fragment;

public interface Refreshable {

    public void refresh();
}
