/*
 * Two-level home-page block: an outer ad, plus an ExtensionInfo holding two more ads and a list of
 * StoreInfo markets. All fields are read-only and may be null.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeExtensionInfo implements Serializable {
    private ImageInfo ad;
    private ExtensionInfo extension;

    public ImageInfo getAd() {
        return ad;
    }

    public ExtensionInfo getExtension() {
        return extension;
    }

    /**
     * Its own ad field is separate from the outer one, and the two can differ.
     */
    public static class ExtensionInfo implements Serializable {
        private ImageInfo ad;
        private ImageInfo ad1;
        private ArrayList<StoreInfo> extensionMarkets;

        public ImageInfo getAd() {
            return ad;
        }

        public ImageInfo getAd1() {
            return ad1;
        }

        public ArrayList<StoreInfo> getExtensionMarkets() {
            return extensionMarkets;
        }
    }
}
