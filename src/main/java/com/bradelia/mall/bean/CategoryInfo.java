/*
 * Read-only home-page category block: a category string, an ImageInfo ad and a list of StoreInfo
 * markets, any of which may be null.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryInfo implements Serializable {
    private String homeCategory;
    private ImageInfo ad;
    private ArrayList<StoreInfo> homeCategoryMarkets;

    public String getHomeCategory() {
        return homeCategory;
    }

    public ImageInfo getAd() {
        return ad;
    }

    public ArrayList<StoreInfo> getHomeCategoryMarkets() {
        return homeCategoryMarkets;
    }
}
