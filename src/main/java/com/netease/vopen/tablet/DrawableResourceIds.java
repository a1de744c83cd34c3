/*
 * Holds six int drawable identifiers as public compile-time constants.
 */
package com.netease.vopen.tablet;

public final class DrawableResourceIds
{
	/**
	 * Values do not follow name order: F comes right after A, and E comes right after B.
	 */
	public static final int drawableA = 2131230720;
	public static final int drawableB = 2131230722;
	public static final int drawableC = 2131230724;
	public static final int drawableD = 2131230725;
	public static final int drawableE = 2131230723;
	public static final int drawableF = 2131230721;
}
