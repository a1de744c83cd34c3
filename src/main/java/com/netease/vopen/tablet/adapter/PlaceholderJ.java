/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.netease.vopen.tablet.adapter;

public class PlaceholderJ {
}
