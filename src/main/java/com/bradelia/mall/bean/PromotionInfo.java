/*
 * Read-only promotion with an id, introduction text, an activeType string and a list of
 * SubTraction entries.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.List;

public class PromotionInfo implements Serializable {
    private long id;
    private String introduction;
    private String activeType;
    /**
     * May be null; CartItemInfo and CommodityInfo hold PromotionInfo both in lists and as a single
     * chosen entry.
     */
    private List<SubTraction> subtractions;

    public long getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getActiveType() {
        return activeType;
    }

    public List<SubTraction> getSubtractions() {
        return subtractions;
    }
}
