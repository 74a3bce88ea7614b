/*
 * Serializable pairing of a cart's owner with its items. The list is stored and returned by
 * reference, so changes made through the getter show up in this object.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartListInfo implements Serializable {

    private UserInfo member;
    private ArrayList<CartItemInfo> cartItems;

    public UserInfo getMember() {
        return member;
    }

    public void setMember(UserInfo member) {
        this.member = member;
    }

    public ArrayList<CartItemInfo> getCartItems() {
        return cartItems;
    }

    public void setCartItems(ArrayList<CartItemInfo> cartItems) {
        this.cartItems = cartItems;
    }
}
