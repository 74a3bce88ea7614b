/*
 * Pairs one ShopInfo with the cart lines that belong to it; both fields are set and read only
 * through the accessors.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One shop's items of the cart, grouped by the app; not JSON.
 */
public class CartShopListInfo implements Serializable {
    private ShopInfo shopInfo;
    private ArrayList<CartItemInfo> cartItemInfoList;

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this group.
     */
    public ArrayList<CartItemInfo> getCartItemInfoList() {
        return cartItemInfoList;
    }

    public void setCartItemInfoList(ArrayList<CartItemInfo> cartItemInfoList) {
        this.cartItemInfoList = cartItemInfoList;
    }
}
