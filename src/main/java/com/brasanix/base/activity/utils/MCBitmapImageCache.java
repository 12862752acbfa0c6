/*
 * Subclass of ImageCache with no members, sharing the parent's static directory field.
 */
package com.brasanix.base.activity.utils;

public class MCBitmapImageCache extends ImageCache {
}
