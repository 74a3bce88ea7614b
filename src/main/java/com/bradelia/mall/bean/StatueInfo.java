/*
 * Read-only pair of type and content strings, the same shape as ResponseInfo without its payload.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class StatueInfo implements Serializable {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
