/*
 * Fully mutable set of values for one screen; each setter overwrites without checks, null
 * included. price, goodsNumber and packageNumber are Strings, so any arithmetic or formatting has
 * to happen before they are set.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

/**
 * What the payment result screen shows; filled by the app, never parsed from JSON.
 */
public class PayResultInfo implements Serializable {
    private String address;
    private String goodsNumber;
    private String orderSn;
    private String packageNumber;
    private String price;
    /**
     * The only boolean; it stays false unless setPurse(true) is called.
     */
    private boolean purse;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(String packageNumber) {
        this.packageNumber = packageNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPurse() {
        return purse;
    }

    public void setPurse(boolean purse) {
        this.purse = purse;
    }
}
