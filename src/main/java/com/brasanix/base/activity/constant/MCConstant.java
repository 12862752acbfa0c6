package com.brasanix.base.activity.constant;

public class MCConstant {

    // Folder in which the image caches keep their files.
    public static final String LOCAL_POSITION_DIR = "forum/imageCache/";
}
