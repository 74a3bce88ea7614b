/*
 * Serializable home-page entry made of an id, a page type string and the list of
 * ShippingExtensionInfo blocks. Each block describes one jump target with its ad image and
 * promotions.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeInfo implements Serializable{

    private int id;
    /**
     * Free-form string; no set of allowed values is checked here.
     */
    private String homePageType;
    private ArrayList<ShippingExtensionInfo> shippingExtensions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHomePageType() {
        return homePageType;
    }

    public void setHomePageType(String homePageType) {
        this.homePageType = homePageType;
    }

    public ArrayList<ShippingExtensionInfo> getShippingExtensions() {
        return shippingExtensions;
    }

    public void setShippingExtensions(ArrayList<ShippingExtensionInfo> shippingExtensions) {
        this.shippingExtensions = shippingExtensions;
    }

}
