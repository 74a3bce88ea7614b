/*
 * Holds a list of TakeawayCommodityInfo entries; the getter returns that list itself, null when
 * unset.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommodityListInfo implements Serializable {
    private ArrayList<TakeawayCommodityInfo> commodityList;

    public ArrayList<TakeawayCommodityInfo> getCommodityList() {
        return commodityList;
    }
}
