package com.netease.vopen.tablet;

/**
 * Color ids for the project.
 */
public final class TabletColorIds {

    /**
     * Compile-time constant; callers inline it, so changing it requires recompiling them.
     */
    public static final int colorA = 2131099648;
}
