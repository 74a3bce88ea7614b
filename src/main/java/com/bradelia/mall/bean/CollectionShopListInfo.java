/*
 * Holds a list of StoreInfo under content; the list stays null when unset.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionShopListInfo implements Serializable {
    private ArrayList<StoreInfo> content;

    public ArrayList<StoreInfo> getContent() {
        return content;
    }
}
