package com.netease.vopen.tablet;

/**
 * String ids for the project.
 */
public final class TabletStringIds {

    /**
     * The three values run consecutively; callers inline them at compile time.
     */
    public static final int stringA = 2131689472;
    public static final int stringB = 2131689473;
    public static final int stringC = 2131689474;
}
