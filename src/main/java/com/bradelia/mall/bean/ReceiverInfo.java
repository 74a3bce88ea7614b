/*
 * Serializable wrapper that gives a single receiver AddressInfo under the name receiver.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class ReceiverInfo implements Serializable{

    private AddressInfo receiver;

    public AddressInfo getReceiver() {
        return receiver;
    }

    public void setReceiver(AddressInfo receiver) {
        this.receiver = receiver;
    }
}
