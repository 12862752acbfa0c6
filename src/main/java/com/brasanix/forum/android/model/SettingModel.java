/*
 * Read-only pair of settings, a picture mode string and a location flag, fixed at construction.
 */
package com.brasanix.forum.android.model;

public class SettingModel {

    private String  picMode;
    private boolean allowLocation;

    public SettingModel(String picMode, boolean allowLocation) {
        this.picMode = picMode;
        this.allowLocation = allowLocation;
    }

    public String getPicMode() {
        return picMode;
    }

    public boolean isAllowLocation() {
        return allowLocation;
    }
}
