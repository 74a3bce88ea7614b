/*
 * Serializable holder for a coupon list together with a server time value. Both accessors pass the
 * stored value straight through, and serverTime is 0 until set.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsumerInfo implements Serializable{

    private ArrayList<CouponInfo> couponCodes;
    private long serverTime;

    public ArrayList<CouponInfo> getCouponCodes() {
        return couponCodes;
    }

    public void setCouponCodes(ArrayList<CouponInfo> couponCodes) {
        this.couponCodes = couponCodes;
    }

    /**
     * 服务器的当前时间
     */
    public long getServerTime() {
        return serverTime;
    }

    /**
     * 服务器的当前时间
     */
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

}
