/*
 * Serializable wallet state: the total and available balance as floats, and whether a pay password
 * exists.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class PurseDetail implements Serializable{

    private float balance;
    private float availablebalance;
    /**
     * False by default, so an object that was never set reads as having no pay password.
     */
    private boolean hasPayPassword;

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getAvailablebalance() {
        return availablebalance;
    }

    public void setAvailablebalance(float availablebalance) {
        this.availablebalance = availablebalance;
    }

    public boolean isHasPayPassword() {
        return hasPayPassword;
    }

    public void setHasPayPassword(boolean hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }
}
