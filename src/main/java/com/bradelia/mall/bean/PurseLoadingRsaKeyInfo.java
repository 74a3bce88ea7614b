/*
 * Serializable holder for one key string named encodekey, passed through unchanged by its
 * accessors.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class PurseLoadingRsaKeyInfo implements Serializable{

    private String encodekey;

    public String getEncodekey() {
        return encodekey;
    }

    public void setEncodekey(String encodekey) {
        this.encodekey = encodekey;
    }
}
