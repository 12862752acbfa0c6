/*
 * Reads the logged-in user's ID and per-user settings JSON from the private "forum_prefs" file;
 * user 7's settings sit under the key "setting_json_7".
 */
package com.brasanix.forum.android.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesDB {

    private SharedPreferences prefs;

    private SharedPreferencesDB(Context context) {
        prefs = context.getSharedPreferences("forum_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesDB getInstance(Context context) {
        return new SharedPreferencesDB(context);
    }

    public String getSettingJson(long userId) {
        // Null when nothing is stored for that user.
        return prefs.getString("setting_json_" + userId, null);
    }

    public long getUserId() {
        // 0 when no user ID is stored.
        return prefs.getLong("user_id", 0);
    }
}
