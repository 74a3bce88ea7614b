/*
 * Mutable shop record holding an id, a shop name and a check flag; CartShopListInfo, CommodityInfo
 * and ProductListItemInfo each hold one.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    private long id;
    private String shopName;
    private boolean check;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
