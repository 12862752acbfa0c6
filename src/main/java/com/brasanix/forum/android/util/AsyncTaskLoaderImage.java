/*
 * Lazily created single instance that keeps a Context.
 */
package com.brasanix.forum.android.util;

import android.content.Context;

public class AsyncTaskLoaderImage {

    private static AsyncTaskLoaderImage instance;

    private Context context;

    private AsyncTaskLoaderImage(Context context) {
        this.context = context;
    }

    public static AsyncTaskLoaderImage getInstance(Context context) {
        // Only the first call's context is stored; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new AsyncTaskLoaderImage(context);
        }
        return instance;
    }
}
