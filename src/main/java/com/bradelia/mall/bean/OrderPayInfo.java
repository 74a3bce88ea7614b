/*
 * Holds a single tn string; it is read-only and null when unset.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class OrderPayInfo implements Serializable {
    private String tn;

    public String getTn() {
        return tn;
    }
}
