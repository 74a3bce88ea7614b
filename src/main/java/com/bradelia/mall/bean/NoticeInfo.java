/*
 * Holds one notice string, null when unset; nothing sets it here.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class NoticeInfo implements Serializable {
    private String notice;

    public String getNotice() {
        return notice;
    }
}
