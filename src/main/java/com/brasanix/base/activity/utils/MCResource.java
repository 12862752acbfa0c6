/*
 * Looks up string resources by name rather than by compiled ID, within the context's own package.
 */
package com.brasanix.base.activity.utils;

import android.content.Context;

public class MCResource {

    private Context context;

    private MCResource(Context context) {
        this.context = context;
    }

    public static MCResource getInstance(Context context) {
        return new MCResource(context);
    }

    /**
     * getIdentifier yields 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public String getString(String name) {
        return context.getString(getStringId(name));
    }
}
