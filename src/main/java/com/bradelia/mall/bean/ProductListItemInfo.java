/*
 * Slim product record: id, image, names, price, a purchase-limit price with its flag, and the
 * owning ShopInfo. It repeats some of CommodityInfo's fields under the same names, but the two
 * classes share no code, so a change to one is not reflected in the other.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class ProductListItemInfo implements Serializable {
    private long id;
    private String image;
    private String name;
    private String fullName;
    private float price;
    private float purlimitPrice;
    private boolean hasPurlimit;
    private ShopInfo busMerchantInfo;

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public float getPrice() {
        return price;
    }

    public float getPurlimitPrice() {
        return purlimitPrice;
    }

    public boolean isHasPurlimit() {
        return hasPurlimit;
    }

    public ShopInfo getBusMerchantInfo() {
        return busMerchantInfo;
    }
}
