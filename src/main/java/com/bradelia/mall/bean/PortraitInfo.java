/*
 * Serializable holder for one portrait URL string, which is null until set.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class PortraitInfo implements Serializable{

    private String portraitUrl;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
