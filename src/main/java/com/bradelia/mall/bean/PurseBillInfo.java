/*
 * Bill line whose fields from createDate through tempPrice have getters only. dateString, month
 * and haveTitle also have setters, so a caller can fill them in after the object is built.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class PurseBillInfo implements Serializable {
    private long createDate;
    private String type;
    /**
     * awardAmount, debit, credit and tempPrice are separate floats; no relation among them is
     * enforced here.
     */
    private float awardAmount;
    private float debit;
    private float credit;
    private float tempPrice;
    private String dateString;
    private String month;
    /**
     * Stays false until setHaveTitle(true) is called.
     */
    private boolean haveTitle;

    public long getCreateDate() {
        return createDate;
    }

    public String getType() {
        return type;
    }

    public float getAwardAmount() {
        return awardAmount;
    }

    public float getDebit() {
        return debit;
    }

    public float getCredit() {
        return credit;
    }

    public float getTempPrice() {
        return tempPrice;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isHaveTitle() {
        return haveTitle;
    }

    public void setHaveTitle(boolean haveTitle) {
        this.haveTitle = haveTitle;
    }
}
