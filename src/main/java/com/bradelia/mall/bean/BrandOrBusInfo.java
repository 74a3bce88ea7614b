/*
 * Wraps a payload whose single field holds two lists: brands, and merchant entries that reuse
 * OrderInfo.BusMerchantsBean.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandOrBusInfo implements Serializable {
    /**
     * This Map is the nested class below, not java.util.Map; it is null until assigned, so check
     * it before reaching either list.
     */
    private Map map;

    public Map getMap() {
        return map;
    }

    public static class Map implements Serializable {
        private ArrayList<BrandInfo> brands;
        private ArrayList<OrderInfo.BusMerchantsBean> busMerchantInfos;

        public ArrayList<BrandInfo> getBrands() {
            return brands;
        }

        public ArrayList<OrderInfo.BusMerchantsBean> getBusMerchantInfos() {
            return busMerchantInfos;
        }
    }
}
