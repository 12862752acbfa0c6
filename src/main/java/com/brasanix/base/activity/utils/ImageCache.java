/*
 * Holds one static cache directory path that subclasses share and a setter replaces.
 */
package com.brasanix.base.activity.utils;

public class ImageCache {

    protected static String imageCacheDir;

    public static void setImageCacheDir(String dir) {
        imageCacheDir = dir;
    }
}
