/*
 * Read-only pair of a long id and an sn string.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class UpdataOrderInfo implements Serializable {
    private long id;
    private String sn;

    public long getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }
}
