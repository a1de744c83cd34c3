/*
 * Declares an empty final class with no fields, methods or subclasses.
 */
package com.netease.vopen.tablet;

public final class PlaceholderC
{
}
