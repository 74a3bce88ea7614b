/*
 * Serializable result of a wallet payment, holding a detail body and a payment status. Both are
 * free strings with no allowed values checked here.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class PurseBradeliaPayInfo implements Serializable{

    private String body;//详情
    private String paymentStatus;//支付的状态

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
