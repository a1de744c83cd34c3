/*
 * Holds eight fixed int style ids as compile-time constants, which Java inlines into callers, so
 * changing a value requires recompiling every user.
 */
package com.netease.vopen.tablet;

/**
 * Style ids for the project.
 */
public final class TabletStyleIds {

    /**
     * The values do not rise with the letter order of the names, so no id should be computed from
     * another by offset.
     */
    public static final int styleA = 2131427328;
    public static final int styleB = 2131427335;
    public static final int styleC = 2131427330;
    public static final int styleD = 2131427332;
    public static final int styleE = 2131427331;
    public static final int styleF = 2131427329;
    public static final int styleG = 2131427334;
    public static final int styleH = 2131427333;
}
