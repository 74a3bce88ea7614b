/*
 * Read-only coupon description: type and use-way strings, two float amounts, a begin and end date
 * and three state flags. Only received can be changed after the object is built.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class CouponInfo implements Serializable {
    private long id;
    private String name;
    private String couponType;
    private String useWay;
    /**
     * startAmount and usedAmount are plain floats; no relation between them is enforced here.
     */
    private float startAmount;
    private float usedAmount;
    /**
     * beginDate and endDate are raw longs; the class never compares them, so hasBegun is stored,
     * not computed from them.
     */
    private long beginDate;
    private long endDate;
    private boolean hasBegun;
    private boolean hasRobbed;
    private boolean received;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getUseWay() {
        return useWay;
    }

    public float getStartAmount() {
        return startAmount;
    }

    public float getUsedAmount() {
        return usedAmount;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public boolean isHasBegun() {
        return hasBegun;
    }

    public boolean isHasRobbed() {
        return hasRobbed;
    }

    public boolean isReceived() {
        return received;
    }

    /**
     * Lets a caller update this flag on the existing object without refetching it.
     */
    public void setReceived(boolean received) {
        this.received = received;
    }
}
