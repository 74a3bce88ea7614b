/*
 * Serializable order result holding the OrderInfo, a string form of the order and the order's
 * coupon codes.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable{
    /**
     * These fields are package-private, so classes in this package can reach them without going
     * through the accessors.
     */
    OrderInfo order;
    String orderString;
    ArrayList<CouponCodeInfo> couponCodeInfos;

    public ArrayList<CouponCodeInfo> getCouponCodeInfos() {
        return couponCodeInfos;
    }

    public void setCouponCodeInfos(ArrayList<CouponCodeInfo> couponCodeInfos) {
        this.couponCodeInfos = couponCodeInfos;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
