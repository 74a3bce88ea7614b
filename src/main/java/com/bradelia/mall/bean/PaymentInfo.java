/*
 * Serializable row for a payment choice list, holding an icon as an int, a display name and a
 * checked flag.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class PaymentInfo implements Serializable{

    private int icon;
    private String paymentName;
    /**
     * Defaults to false. Setting one row does not clear the others here, so callers must keep the
     * choice exclusive.
     */
    private boolean check;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
