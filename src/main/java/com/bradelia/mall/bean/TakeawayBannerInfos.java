/*
 * The outer class has no fields of its own and only groups three nested types. TakeawayBannerInfo
 * holds an outside ad, an inside ad and a list of TwMerchantInfo, each of which names a shop and
 * two photo strings. TakeawayShopsList reuses TwMerchantInfo.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TakeawayBannerInfos implements Serializable {
    /**
     * Holds one path string and serves as the type of both outSide and inSide.
     */
    public static class Ad implements Serializable {
        private String path;

        public String getPath() {
            return path;
        }
    }

    public static class TwMerchantInfo implements Serializable {
        private String shopName;
        private String shopPhoto;
        private String insidePhoto;

        public String getShopName() {
            return shopName;
        }

        public String getShopPhoto() {
            return shopPhoto;
        }

        public String getInsidePhoto() {
            return insidePhoto;
        }
    }

    public static class TakeawayBannerInfo implements Serializable {
        private Ad outSide;
        private Ad inSide;
        /**
         * Returned as the stored list itself, null when unset.
         */
        private ArrayList<TwMerchantInfo> twMerchantInfos;

        public Ad getOutSide() {
            return outSide;
        }

        public Ad getInSide() {
            return inSide;
        }

        public ArrayList<TwMerchantInfo> getTwMerchantInfos() {
            return twMerchantInfos;
        }
    }
}
