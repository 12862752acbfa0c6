/*
 * Builds SettingModel objects either from given values or from a JSON string holding picMode and
 * allowLocation.
 */
package com.brasanix.forum.android.service.impl;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.brasanix.forum.android.model.SettingModel;

public class PostsServiceImpl {

    public PostsServiceImpl(Context context) {
    }

    /**
     * Returns null for a null or unparsable json. Missing keys take the defaults.
     */
    public SettingModel getSettingModel(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // optString turns a non-string value into text, so 2 becomes "2"; optBoolean also
            // accepts the strings "true" and "false"; an empty object gives "0" and false.
            return getSettingModel(obj.optString("picMode", "0"), obj.optBoolean("allowLocation", false));
        } catch (JSONException e) {
            return null;
        }
    }

    public SettingModel getSettingModel(String picMode, boolean allowLocation) {
        return new SettingModel(picMode, allowLocation);
    }
}
