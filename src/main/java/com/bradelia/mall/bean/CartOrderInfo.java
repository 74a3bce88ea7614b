/*
 * Serializable checkout data built from a cart: a cart token, the offered shipping methods, the
 * default receiver address, the pending order, item quantity and price, a freight note and time,
 * and coupon amounts. Accessors are plain pass-throughs. Nothing here ties price, favourablePrice,
 * subAmount and effectivePrice together, so whoever fills them keeps any relation between them.
 * The nested ShippingMethod holds only an id and an ordering number.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartOrderInfo implements Serializable{

    private String cartToken;
    private ArrayList<ShippingMethod> shippingMethods;
    private AddressInfo defaultReceiver;
    private OrderInfo order;
    private int quantity;//订单商品数量
    /**
     * Stored as a float, although the other amounts in this class are double.
     */
    private float price;//订单商品应支付款
    private String freightinfo;//运费说明
    private String freighttime;//计算运费的时间
    private double favourablePrice;//优惠券优惠额
    private double subAmount;//订单金额,buy点击购买传入的参数
    private double effectivePrice;//有效金额
    /**
     * Coupon codes for this order, in the same CouponCodeInfo form that Order and CouponCodesInfo
     * use.
     */
    private ArrayList<CouponCodeInfo> couponCodeInfos;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCartToken() {
        return cartToken;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    public ArrayList<ShippingMethod> getShippingMethods() {
        return shippingMethods;
    }

    public void setShippingMethods(ArrayList<ShippingMethod> shippingMethods) {
        this.shippingMethods = shippingMethods;
    }

    public AddressInfo getDefaultReceiver() {
        return defaultReceiver;
    }

    public void setDefaultReceiver(AddressInfo defaultReceiver) {
        this.defaultReceiver = defaultReceiver;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public String getFreightinfo() {
        return freightinfo;
    }

    public void setFreightinfo(String freightinfo) {
        this.freightinfo = freightinfo;
    }

    public String getFreighttime() {
        return freighttime;
    }

    public void setFreighttime(String freighttime) {
        this.freighttime = freighttime;
    }

    public double getFavourablePrice() {
        return favourablePrice;
    }

    public void setFavourablePrice(double favourablePrice) {
        this.favourablePrice = favourablePrice;
    }

    public double getSubAmount() {
        return subAmount;
    }

    public void setSubAmount(double subAmount) {
        this.subAmount = subAmount;
    }

    public double getEffectivePrice() {
        return effectivePrice;
    }

    public void setEffectivePrice(double effectivePrice) {
        this.effectivePrice = effectivePrice;
    }

    public ArrayList<CouponCodeInfo> getCouponCodeInfos() {
        return couponCodeInfos;
    }

    public void setCouponCodeInfos(ArrayList<CouponCodeInfo> couponCodeInfos) {
        this.couponCodeInfos = couponCodeInfos;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing CartOrderInfo, which is
     * also Serializable. Its order field is a plain int and is not the OrderInfo held by the outer
     * class.
     */
    public class ShippingMethod implements Serializable{
        private int id;
        private int order;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
}
