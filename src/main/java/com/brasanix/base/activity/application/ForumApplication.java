/*
 * Application subclass that adds nothing to the platform's Application behavior.
 */
package com.brasanix.base.activity.application;

import android.app.Application;

public class ForumApplication extends Application {
}
