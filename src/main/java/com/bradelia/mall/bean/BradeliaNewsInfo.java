/*
 * Read-only carrier of a news entry's int id and title; nothing in the class sets either field.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class BradeliaNewsInfo implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
