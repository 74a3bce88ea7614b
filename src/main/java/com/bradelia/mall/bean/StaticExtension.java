/*
 * Serializable ad entry pairing an Ad with a TwMerchantInfo. Both are nested types of
 * TakeawayBannerInfos, so this class reuses those types instead of defining its own.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

//广告
public class StaticExtension implements Serializable {

    private TakeawayBannerInfos.Ad ad;
    private TakeawayBannerInfos.TwMerchantInfo twMerchantInfo;

    public TakeawayBannerInfos.Ad getAd() {
        return ad;
    }

    public void setAd(TakeawayBannerInfos.Ad ad) {
        this.ad = ad;
    }

    public TakeawayBannerInfos.TwMerchantInfo getTwMerchantInfo() {
        return twMerchantInfo;
    }

    public void setTwMerchantInfo(TakeawayBannerInfos.TwMerchantInfo twMerchantInfo) {
        this.twMerchantInfo = twMerchantInfo;
    }

}
