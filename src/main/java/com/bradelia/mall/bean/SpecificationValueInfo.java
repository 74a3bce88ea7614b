/*
 * Specification value holding an id and a name, plus attribute and parentId, the two fields
 * callers can overwrite.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class SpecificationValueInfo implements Serializable {
    private int id;
    private String name;
    /**
     * A plain int with no range checked here; it reads 0 when unset.
     */
    private int attribute;
    /**
     * Also reads 0 when unset, so a parent id of 0 and no parent at all look the same.
     */
    private int parentId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
