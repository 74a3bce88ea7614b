/*
 * Read-only specification with an id, a name and a list of valid SpecificationValueInfo entries;
 * the list is null when never assigned.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.List;

public class SpecificationInfo implements Serializable {
    private int id;
    private String name;
    private List<SpecificationValueInfo> validSpecificationValues;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SpecificationValueInfo> getValidSpecificationValues() {
        return validSpecificationValues;
    }
}
