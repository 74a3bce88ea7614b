/*
 * Generic envelope that wraps a payload of type T, held in map, with type and content strings.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class ResponseInfo<T> implements Serializable {
    private String type;
    private String content;
    /**
     * Not a java.util.Map; its type is whatever T the caller binds, such as
     * ResponseInfo<CartInfo>. Java serialization of an instance also needs this object's runtime
     * class to be serializable.
     */
    private T map;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public T getMap() {
        return map;
    }
}
