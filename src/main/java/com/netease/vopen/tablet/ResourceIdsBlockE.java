/*
 * Holds four consecutive int identifiers, each one greater than the one before.
 */
package com.netease.vopen.tablet;

public final class ResourceIdsBlockE {
    public static final int blockEA = 2131623936;
    public static final int blockEB = 2131623937;
    public static final int blockEC = 2131623938;
    public static final int blockED = 2131623939;
}
