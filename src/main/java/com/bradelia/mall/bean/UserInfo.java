/*
 * User record with a long id, a mobile number and a portrait URL; only portraitUrl can be
 * replaced, so a caller can update it without rebuilding the object.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private long userid;
    private String mobile;
    private String portraitUrl;

    public long getUserid() {
        return userid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
