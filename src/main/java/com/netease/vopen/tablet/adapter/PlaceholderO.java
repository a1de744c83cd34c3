/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.netease.vopen.tablet.adapter;

class PlaceholderO {
}
