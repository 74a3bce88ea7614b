/*
 * Read-only takeaway product with a name, an image and a price, plus a category reference that can
 * be replaced.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class TakeawayCommodityInfo implements Serializable {
    private String name;
    private String image;
    private float price;
    private TwCommodityCategory twCommodityCategory;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public float getPrice() {
        return price;
    }

    public TwCommodityCategory getTwCommodityCategory() {
        return twCommodityCategory;
    }

    /**
     * Replaces the stored category; passing null clears it.
     */
    public void setTwCommodityCategory(TwCommodityCategory twCommodityCategory) {
        this.twCommodityCategory = twCommodityCategory;
    }

    /**
     * Category with a long id and a name. Each product holds its own object unless a caller sets a
     * shared one, so compare ids, not references, to tell whether two products share a category.
     */
    public static class TwCommodityCategory implements Serializable {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
