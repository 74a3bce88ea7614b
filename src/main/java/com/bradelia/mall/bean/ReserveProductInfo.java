/*
 * Presale figures for a product: deposit, final payment and purchase limit. Unlike most beans
 * here, it does not implement Serializable.
 */
package com.bradelia.mall.bean;

public class ReserveProductInfo {

    /**
     * The deposit and final payment are stored separately, and their sum is not computed here.
     */
    private double depositAmount;//定金
    private double finalPayment;//尾款
    private int limitQuantity;//限购数量

    public double getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public double getFinalPayment() {
        return finalPayment;
    }

    public void setFinalPayment(double finalPayment) {
        this.finalPayment = finalPayment;
    }

    public int getLimitQuantity() {
        return limitQuantity;
    }

    public void setLimitQuantity(int limitQuantity) {
        this.limitQuantity = limitQuantity;
    }
}
