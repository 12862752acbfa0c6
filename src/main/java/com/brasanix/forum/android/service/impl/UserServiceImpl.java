/*
 * Returns the logged-in user's ID from the forum preferences, or 0 when none is stored, reopening
 * the preferences on every call.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.forum.android.db.SharedPreferencesDB;

public class UserServiceImpl {

    private Context context;

    public UserServiceImpl(Context context) {
        this.context = context;
    }

    public long getLoginUserId() {
        return SharedPreferencesDB.getInstance(context).getUserId();
    }
}
