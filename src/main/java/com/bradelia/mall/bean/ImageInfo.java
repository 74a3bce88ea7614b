/*
 * Read-only image entry with a title and a path string; CategoryInfo and HomeExtensionInfo use it.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String title;
    private String path;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
