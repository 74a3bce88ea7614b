/*
 * Serializable wrapper around a list of CouponCodeInfo. The getter returns the stored list itself,
 * which is null until set.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
    优惠码
 */
public class CouponCodesInfo implements Serializable{
    private ArrayList<CouponCodeInfo> couponCodes;

    public ArrayList<CouponCodeInfo> getCouponCodes() {
        return couponCodes;
    }

    public void setCouponCodes(ArrayList<CouponCodeInfo> couponCodes) {
        this.couponCodes = couponCodes;
    }
}
