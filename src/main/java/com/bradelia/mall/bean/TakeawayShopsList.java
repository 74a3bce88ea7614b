/*
 * Holds a list of TakeawayBannerInfos.TwMerchantInfo shops, the same type the banner block lists.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TakeawayShopsList implements Serializable {
    private ArrayList<TakeawayBannerInfos.TwMerchantInfo> merchantLists;

    public ArrayList<TakeawayBannerInfos.TwMerchantInfo> getMerchantLists() {
        return merchantLists;
    }
}
