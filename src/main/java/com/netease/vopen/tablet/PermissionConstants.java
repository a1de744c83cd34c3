/*
 * Defines one string constant naming a permission, prefixed with this package's name.
 */
package com.netease.vopen.tablet;

public final class PermissionConstants
{
	public static final String PERMISSION_WITH_SIGNATURE = "com.netease.vopen.tablet.PERMISSION_WITH_SIGNATURE";
}
