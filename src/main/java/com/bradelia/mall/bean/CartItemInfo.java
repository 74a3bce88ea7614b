/*
 * One cart line: a product with its quantity, its selection state, a chosen promotion and the
 * promotions it can take, plus stock and shelf flags. Only selected and subPromotion can be
 * changed through the class.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItemInfo implements Serializable {
    private int id;
    private int quantity;
    private boolean selected;
    private CommodityInfo product;
    /**
     * Holds the chosen entry; setSubPromotion replaces it without checking that the new value
     * appears in subPromotions.
     */
    private PromotionInfo subPromotion;
    private ArrayList<PromotionInfo> subPromotions;
    /**
     * lowStock and productShelf are stored flags; nothing here derives them from the product's
     * stock fields.
     */
    private boolean lowStock;
    private boolean productShelf;

    public int getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CommodityInfo getProduct() {
        return product;
    }

    public PromotionInfo getSubPromotion() {
        return subPromotion;
    }

    public void setSubPromotion(PromotionInfo subPromotion) {
        this.subPromotion = subPromotion;
    }

    public ArrayList<PromotionInfo> getSubPromotions() {
        return subPromotions;
    }

    public boolean isLowStock() {
        return lowStock;
    }

    public boolean isProductShelf() {
        return productShelf;
    }
}
