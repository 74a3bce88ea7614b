/*
 * Read-only version record with no setters and no constructor, so its four fields are filled only
 * by deserialization.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class AppVersion implements Serializable {
    private int versionCode;
    private String versionName;
    private String content;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
