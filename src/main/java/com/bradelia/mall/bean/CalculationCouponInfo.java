/*
 * Read-only totals from a price calculation: deposit total, final payment, freight and amount
 * payable. Each is a float that reads 0 when never set.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class CalculationCouponInfo implements Serializable {
    private float depositAmountTotal;
    private float finalPayment;
    private float freight;
    private float amountPayable;

    public float getDepositAmountTotal() {
        return depositAmountTotal;
    }

    public float getFinalPayment() {
        return finalPayment;
    }

    public float getFreight() {
        return freight;
    }

    public float getAmountPayable() {
        return amountPayable;
    }
}
