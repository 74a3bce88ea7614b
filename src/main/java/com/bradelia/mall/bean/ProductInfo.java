/*
 * Serializable product-detail payload. It holds the product, its specifications, a goods list, the
 * default receiver address, a freight note and time, promotions, valid coupons, and purchase
 * limits for normal and presale buying. Accessors pass values straight through with no checks, so
 * list fields stay null when absent and limit counts stay 0.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductInfo implements Serializable{

    private String freightinfo;//运费说明
    private String freighttime;//计算运费的时间
    private CommodityInfo product;
    private AddressInfo defaultReceiver;//用户信息
    private ArrayList<SpecificationInfo> specifications;//商品属性
    /**
     * Same CommodityInfo type as product, so one type serves both the main item and the entries of
     * this list.
     */
    private ArrayList<CommodityInfo> goods;
    /**
     * A single PromotionInfo even though the field name is plural; validSubPromotions below is the
     * list form.
     */
    private PromotionInfo subPromotions;
    /**
     * Both this and reservePurLimitCount default to 0 when unset. Nothing here tells that apart
     * from an explicit limit of 0.
     */
    private int purLimitCount;//购买限制
    private ArrayList<PromotionInfo> validSubPromotions;
    /**
     * Holds CouponInfo entries, the same type ConsumerInfo lists, rather than the CouponCodeInfo
     * used by orders.
     */
    private ArrayList<CouponInfo> validCoupon;//可用优惠券
    private int reservePurLimitCount;//	预售限购数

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

    public CommodityInfo getProduct() {
        return product;
    }

    public void setProduct(CommodityInfo product) {
        this.product = product;
    }

    public AddressInfo getDefaultReceiver() {
        return defaultReceiver;
    }

    public void setDefaultReceiver(AddressInfo defaultReceiver) {
        this.defaultReceiver = defaultReceiver;
    }

    public ArrayList<SpecificationInfo> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(ArrayList<SpecificationInfo> specifications) {
        this.specifications = specifications;
    }

    public ArrayList<CommodityInfo> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<CommodityInfo> goods) {
        this.goods = goods;
    }

    public PromotionInfo getSubPromotions() {
        return subPromotions;
    }

    public void setSubPromotions(PromotionInfo subPromotions) {
        this.subPromotions = subPromotions;
    }

    public int getPurLimitCount() {
        return purLimitCount;
    }

    public void setPurLimitCount(int purLimitCount) {
        this.purLimitCount = purLimitCount;
    }

    public ArrayList<PromotionInfo> getValidSubPromotions() {
        return validSubPromotions;
    }

    public void setValidSubPromotions(ArrayList<PromotionInfo> validSubPromotions) {
        this.validSubPromotions = validSubPromotions;
    }

    public ArrayList<CouponInfo> getValidCoupon() {
        return validCoupon;
    }

    public void setValidCoupon(ArrayList<CouponInfo> validCoupon) {
        this.validCoupon = validCoupon;
    }

    public int getReservePurLimitCount() {
        return reservePurLimitCount;
    }

    public void setReservePurLimitCount(int reservePurLimitCount) {
        this.reservePurLimitCount = reservePurLimitCount;
    }
}
