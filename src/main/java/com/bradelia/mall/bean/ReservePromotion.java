/*
 * Serializable presale schedule. It holds the booking window, the final-payment window, whether
 * the deposit is returned, the payment method and type, a delivery note, a memo, and two flags for
 * whether final payment has started or ended. All accessors pass values through. The times are
 * longs with no unit or order enforced, and the flags are stored on their own rather than derived
 * from the times.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class ReservePromotion implements Serializable{

    private long beginTime;//预订开始时间
    private long overTime;//预定结束时间
    private boolean isReturnDeposit;//是否退回定金
    private String paymentMethod;//付款方式
    private String deliveryDay;//发货时间
    private long payStartTime;//付尾款开始时间
    private long payEndTime;//付尾款截止时间
    private String paymentType;//付款类型
    private String memo;//说明文字
    private boolean isPayStart;//付尾款是否已经开始
    private boolean isPayEnded;//付尾款是否已经结束

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    /**
     * These accessors drop the field's is prefix, so by bean naming the property reads as
     * returnDeposit. The same applies to payStart and payEnded below.
     */
    public boolean isReturnDeposit() {
        return isReturnDeposit;
    }

    public void setReturnDeposit(boolean returnDeposit) {
        isReturnDeposit = returnDeposit;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getDeliveryDay() {
        return deliveryDay;
    }

    public void setDeliveryDay(String deliveryDay) {
        this.deliveryDay = deliveryDay;
    }

    public long getPayStartTime() {
        return payStartTime;
    }

    public void setPayStartTime(long payStartTime) {
        this.payStartTime = payStartTime;
    }

    public long getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(long payEndTime) {
        this.payEndTime = payEndTime;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isPayStart() {
        return isPayStart;
    }

    public void setPayStart(boolean payStart) {
        isPayStart = payStart;
    }

    public boolean isPayEnded() {
        return isPayEnded;
    }

    public void setPayEnded(boolean payEnded) {
        isPayEnded = payEnded;
    }
}
