/*
 * Pairs an int id with the CommodityInfo it refers to; NewOrderInfo keeps lists of these.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class CreateOrderProductInfo implements Serializable {
    private int id;
    private CommodityInfo product;

    public int getId() {
        return id;
    }

    public CommodityInfo getProduct() {
        return product;
    }
}
