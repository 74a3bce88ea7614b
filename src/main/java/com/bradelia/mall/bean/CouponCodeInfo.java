/*
 * Binds a coupon code string to its CouponInfo and a used flag; all three are read-only here.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class CouponCodeInfo implements Serializable {
    private String code;
    private CouponInfo coupon;
    private boolean used;

    public String getCode() {
        return code;
    }

    public CouponInfo getCoupon() {
        return coupon;
    }

    public boolean isUsed() {
        return used;
    }
}
