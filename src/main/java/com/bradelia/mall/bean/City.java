/*
 * Area record with an id, two names and a gPoints string; only the chouse flag can change after
 * creation.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

/**
 * An area; chouse is set by the app.
 */
public class City implements Serializable {
    private int id;
    private String name;
    private String fullName;
    private String gPoints;
    private boolean chouse;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The accessor keeps the field's lower-case g, so code looking for getGPoints will not find
     * it.
     */
    public String getgPoints() {
        return gPoints;
    }

    public boolean isChouse() {
        return chouse;
    }

    public void setChouse(boolean chouse) {
        this.chouse = chouse;
    }
}
