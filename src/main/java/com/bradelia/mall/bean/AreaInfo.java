/*
 * Serializable holder that wraps one City under the name area, passed through unchanged by its
 * accessors.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class AreaInfo implements Serializable {
    private City area;

    public City getArea() {
        return area;
    }

    public void setArea(City area) {
        this.area = area;
    }
}
