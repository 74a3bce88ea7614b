/*
 * Holds only a cart item count, which reads 0 when unset.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class CartInfo implements Serializable {
    private int cartQuantity;

    public int getCartQuantity() {
        return cartQuantity;
    }
}
