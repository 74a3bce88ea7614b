/*
 * Serializable snapshot of a shopping cart. It pairs the items and their owner, held in a nested
 * CartListInfo, with the totals shown beside them: the whole and selected item counts, freight
 * before and after adjustment, coupon and purchase-limit discounts, effective points and effective
 * amount. Every accessor only reads or writes its own field. No total is derived or checked here,
 * so unset numbers stay 0 and unset references stay null.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class Cart implements Serializable{

    private int id;
    /**
     * Kept apart from selectCartQuantity, so the whole cart count and the selected count can
     * differ. Neither value is bounded against the other here.
     */
    private int cartQuantity;
    private double freight;
    private double notStandard;
    /**
     * The item list and member live in this nested object, not in Cart itself, and it is null
     * until set.
     */
    private CartListInfo cart;
    private int selectCartQuantity;//选中商品的数量
    private double originalFreight;//原来的运费
    private double subDiscount;//优惠券优惠
    private double purLimitDiscount;//限购优惠
    private int effectivePoint;//有效积分
    /**
     * Held as a float while the other amounts are double, so code that combines it with them gets
     * a float widened to double.
     */
    private float effectivePrice;//有效金额
    private String freightInfo;//货运附加信息

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCartQuantity() {
        return cartQuantity;
    }

    public int getSelectCartQuantity() {
        return selectCartQuantity;
    }

    public void setSelectCartQuantity(int selectCartQuantity) {
        this.selectCartQuantity = selectCartQuantity;
    }

    public int getEffectivePoint() {
        return effectivePoint;
    }

    public void setEffectivePoint(int effectivePoint) {
        this.effectivePoint = effectivePoint;
    }

    public float getEffectivePrice() {
        return effectivePrice;
    }

    public void setEffectivePrice(float effectivePrice) {
        this.effectivePrice = effectivePrice;
    }

    public void setCartQuantity(int cartQuantity) {
        this.cartQuantity = cartQuantity;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getNotStandard() {
        return notStandard;
    }

    public void setNotStandard(double notStandard) {
        this.notStandard = notStandard;
    }

    public CartListInfo getCart() {
        return cart;
    }

    public void setCart(CartListInfo cart) {
        this.cart = cart;
    }

    public double getOriginalFreight() {
        return originalFreight;
    }

    public void setOriginalFreight(double originalFreight) {
        this.originalFreight = originalFreight;
    }

    public double getSubDiscount() {
        return subDiscount;
    }

    public void setSubDiscount(double subDiscount) {
        this.subDiscount = subDiscount;
    }

    public double getPurLimitDiscount() {
        return purLimitDiscount;
    }

    public void setPurLimitDiscount(double purLimitDiscount) {
        this.purLimitDiscount = purLimitDiscount;
    }

    public String getFreightInfo() {
        return freightInfo;
    }

    public void setFreightInfo(String freightInfo) {
        this.freightInfo = freightInfo;
    }
}
