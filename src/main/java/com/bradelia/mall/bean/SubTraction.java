/*
 * One rule row of a PromotionInfo: price and quantity bounds, a discount and a derate amount. All
 * of them are read-only except derate.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class SubTraction implements Serializable {
    /**
     * The bounds are unchecked doubles and ints; nothing ensures a minimum stays at or below its
     * maximum, and each reads 0 when unset.
     */
    private double minimumPrice;
    private double maximumPrice;
    private int minimumQuantity;
    private int maximumQuantity;
    private double discount;
    private double derate;

    public double getMinimumPrice() {
        return minimumPrice;
    }

    public double getMaximumPrice() {
        return maximumPrice;
    }

    public int getMinimumQuantity() {
        return minimumQuantity;
    }

    public int getMaximumQuantity() {
        return maximumQuantity;
    }

    public double getDiscount() {
        return discount;
    }

    public double getDerate() {
        return derate;
    }

    /**
     * Overwrites the stored amount; nothing recomputes it from discount or the bounds.
     */
    public void setDerate(double derate) {
        this.derate = derate;
    }
}
