/*
 * Read-only order record: identifiers, status strings, creation time, delivery fields, a set of
 * float amounts covering both full payment and deposit-plus-final payment, the applied coupon
 * code, item lines and merchants. The class computes nothing, so every amount a caller shows comes
 * straight from these fields as stored. Only the nested BusMerchantsBean has setters, and
 * BrandOrBusInfo reuses it for its merchant list.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    private int id;
    private String sn;
    private String externalSn;
    /**
     * orderType, orderStatus, paymentStatus and shippingStatus are free strings; no allowed set of
     * values is checked here, so comparisons must match the stored text exactly.
     */
    private String orderType;
    private String orderStatus;
    private String paymentStatus;
    private String shippingStatus;
    /**
     * A raw long; the class neither states its unit nor converts it.
     */
    private long createDate;
    private int quantity;
    private String areaName;
    private String address;
    private String consignee;
    private String phone;
    private String memo;
    private String takeCode;
    private String vendorName;
    /**
     * price, freight, amount, amountPaid and amountPayable are independent floats; nothing checks
     * that amount equals price plus freight or that any other relation holds.
     */
    private float price;
    private float freight;
    private float amount;
    private float amountPaid;
    private float amountPayable;
    /**
     * The deposit and final-payment amounts are also independent; depositPaid is a stored flag,
     * not derived from depositAmountPayable reaching 0.
     */
    private float depositAmountTotal;
    private float finalPayment;
    private float depositAmountPayable;
    private float finalPaymentPayable;
    private boolean depositPaid;
    /**
     * Null when never assigned; check it before reading the coupon inside.
     */
    private CouponCodeInfo couponCode;
    /**
     * Declared as List and returned as the stored list itself; both lists may be null.
     */
    private List<OrderItemsBean> orderItems;
    private List<BusMerchantsBean> busMerchants;

    public int getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public String getExternalSn() {
        return externalSn;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getMemo() {
        return memo;
    }

    public String getTakeCode() {
        return takeCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    public float getPrice() {
        return price;
    }

    public float getFreight() {
        return freight;
    }

    public float getAmount() {
        return amount;
    }

    public float getAmountPaid() {
        return amountPaid;
    }

    public float getAmountPayable() {
        return amountPayable;
    }

    public float getDepositAmountTotal() {
        return depositAmountTotal;
    }

    public float getFinalPayment() {
        return finalPayment;
    }

    public float getDepositAmountPayable() {
        return depositAmountPayable;
    }

    public float getFinalPaymentPayable() {
        return finalPaymentPayable;
    }

    public boolean isDepositPaid() {
        return depositPaid;
    }

    public CouponCodeInfo getCouponCode() {
        return couponCode;
    }

    public List<OrderItemsBean> getOrderItems() {
        return orderItems;
    }

    public List<BusMerchantsBean> getBusMerchants() {
        return busMerchants;
    }

    /**
     * One item line with a display name, a thumbnail, a float price and a reservePromotion that
     * may be null.
     */
    public static class OrderItemsBean implements Serializable {
        private String name;
        private String thumbnail;
        private float price;
        private ReservePromotion reservePromotion;

        public String getName() {
            return name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public float getPrice() {
            return price;
        }

        public ReservePromotion getReservePromotion() {
            return reservePromotion;
        }
    }

    /**
     * Unlike the outer class, it has a setter for every field, so callers can build or update
     * entries directly. It has the same id and shopName shape as ShopInfo, with selected in place
     * of check.
     */
    public static class BusMerchantsBean implements Serializable {
        private long id;
        private String shopName;
        private boolean selected;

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
