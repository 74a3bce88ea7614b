/*
 * Deposit card option with an id, an amount and an award amount, plus a check flag the caller can
 * set. Nothing here clears the flag on other entries, so any rule about how many are checked is
 * kept by the caller.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class PurseDepositCardInfo implements Serializable {
    private long id;
    private float amount;
    private float awardAmount;
    private boolean check;

    public long getId() {
        return id;
    }

    public float getAmount() {
        return amount;
    }

    public float getAwardAmount() {
        return awardAmount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
