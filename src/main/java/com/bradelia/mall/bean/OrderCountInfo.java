/*
 * Serializable account summary. It holds counts of unpaid, paid and shipped orders, a coupon
 * count, member points, two balance figures and a rank name. Each accessor only passes its field
 * through.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class OrderCountInfo implements Serializable{
    /**
     * The three order counts are long, while couponCount and memberPoint are int, so the two
     * groups cover different numeric ranges.
     */
    private long unpaid;
    private long paid;
    private long shipped;
    private int couponCount;
    private int memberPoint;
    /**
     * availablebalance and balance are separate values. Nothing here keeps the available figure at
     * or below the balance.
     */
    private double availablebalance;
    private double balance;
    private String memberRank;

    public long getUnpaid() {
        return unpaid;
    }

    public void setUnpaid(long unpaid) {
        this.unpaid = unpaid;
    }

    public long getPaid() {
        return paid;
    }

    public void setPaid(long paid) {
        this.paid = paid;
    }

    public long getShipped() {
        return shipped;
    }

    public void setShipped(long shipped) {
        this.shipped = shipped;
    }

    public int getMemberPoint() {
        return memberPoint;
    }

    public void setMemberPoint(int memberPoint) {
        this.memberPoint = memberPoint;
    }

    public String getMemberRank() {
        return memberRank;
    }

    public void setMemberRank(String memberRank) {
        this.memberRank = memberRank;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public double getAvailablebalance() {
        return availablebalance;
    }

    public void setAvailablebalance(double availablebalance) {
        this.availablebalance = availablebalance;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
