/*
 * Full product record; CartItemInfo and CreateOrderProductInfo each hold one. It carries names,
 * images, prices, stock, weight, the owning shop, reserve and purchase-limit data, tags, category,
 * specification values, sub-promotions and coupons. Only favrite has a setter, so every other
 * field is filled from outside the class and the getters just return what was stored.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product; productCategory has the shape of a category list entry (StoreInfo.Vedors).
 */
public class CommodityInfo implements Serializable {
    private long id;
    private String name;
    private String fullName;
    private String image;
    private String thumbnail;
    private String unit;
    /**
     * price, marketPrice and purlimitPrice sit side by side and nothing here computes from them;
     * choosing which one to show is left to the caller.
     */
    private float price;
    private float marketPrice;
    private float purlimitPrice;
    private boolean hasPurlimit;
    private boolean hasReservePurlimit;
    /**
     * availableStock, stock and outOfStock are stored independently, and outOfStock is not derived
     * from either count, so the three can disagree if the source sends them that way.
     */
    private int availableStock;
    private int stock;
    private int weight;
    private boolean outOfStock;
    /**
     * setFavrite lets a caller flip this flag on the existing object without rebuilding the
     * product.
     */
    private boolean favrite;
    private ShopInfo busMerchantInfo;
    private ReserveProductInfo reserveProduct;
    private ReservePromotion validReservePromotion;
    private PurchaseLimitation purchaseLimitation;
    /**
     * Every list field here is null, not empty, when never assigned, so check it before iterating.
     */
    private ArrayList<Tag> tags;
    private StoreInfo.Vedors productCategory;
    /**
     * Declared as List rather than ArrayList, so any List implementation can be stored here.
     */
    private List<SpecificationValueInfo> specificationValues;
    private ArrayList<PromotionInfo> validSubPromotions;
    private ArrayList<CouponInfo> validCoupon;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUnit() {
        return unit;
    }

    public float getPrice() {
        return price;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public float getPurlimitPrice() {
        return purlimitPrice;
    }

    public boolean isHasPurlimit() {
        return hasPurlimit;
    }

    public boolean isHasReservePurlimit() {
        return hasReservePurlimit;
    }

    public int getAvailableStock() {
        return availableStock;
    }

    public int getStock() {
        return stock;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    public boolean isFavrite() {
        return favrite;
    }

    public void setFavrite(boolean favrite) {
        this.favrite = favrite;
    }

    public ShopInfo getBusMerchantInfo() {
        return busMerchantInfo;
    }

    public ReserveProductInfo getReserveProduct() {
        return reserveProduct;
    }

    public ReservePromotion getValidReservePromotion() {
        return validReservePromotion;
    }

    public PurchaseLimitation getPurchaseLimitation() {
        return purchaseLimitation;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public StoreInfo.Vedors getProductCategory() {
        return productCategory;
    }

    public List<SpecificationValueInfo> getSpecificationValues() {
        return specificationValues;
    }

    public ArrayList<PromotionInfo> getValidSubPromotions() {
        return validSubPromotions;
    }

    public ArrayList<CouponInfo> getValidCoupon() {
        return validCoupon;
    }

    /**
     * Holds a single limit amount that reads 0 when unset; the outer purchaseLimitation field
     * itself may be null.
     */
    public static class PurchaseLimitation implements Serializable {
        private int limitAmount;

        public int getLimitAmount() {
            return limitAmount;
        }
    }

    /**
     * A tag carries only a name string.
     */
    public static class Tag implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
