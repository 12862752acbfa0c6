/*
 * Returns the text of the string resource named mc_forum_key, found by name through MCResource.
 */
package com.brasanix.forum.android.service.impl;

import android.content.Context;

import com.brasanix.base.activity.utils.MCResource;

public class ForumServiceImpl {

    public String getForumKey(Context context) {
        return MCResource.getInstance(context).getString("mc_forum_key");
    }
}
