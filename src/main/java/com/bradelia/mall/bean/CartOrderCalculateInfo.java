package com.bradelia.mall.bean;

import java.io.Serializable;

public class CartOrderCalculateInfo implements Serializable {
    /**
     * Absent amounts read as 0f, the same as a real zero.
     */
    private float amountPayable;
    private float couponDiscount;

    public float getAmountPayable() {
        return amountPayable;
    }

    public float getCouponDiscount() {
        return couponDiscount;
    }
}
