/*
 * Read-only shop record: name, image, address, hours, discount and privilege texts, distance, a
 * favourite flag and a list of Vedors entries. CommodityInfo reuses Vedors as its product
 * category, and the select flag is the only value in the file that can change.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop; distance is whole metres, so the JSON value must be an integer.
 */
public class StoreInfo implements Serializable {
    private long id;
    private String name;
    private String image;
    private String address;
    private String shophours;
    /**
     * discount and privilege are strings, not numbers, so any parsing or arithmetic on them is up
     * to the caller.
     */
    private String discount;
    private String privilege;
    /**
     * Reads 0 when absent, so a shop with no distance looks the same as one at distance zero.
     */
    private int distance;
    private boolean favrite;
    private ArrayList<Vedors> vendors;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public String getShophours() {
        return shophours;
    }

    public String getDiscount() {
        return discount;
    }

    public String getPrivilege() {
        return privilege;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isFavrite() {
        return favrite;
    }

    public ArrayList<Vedors> getVendors() {
        return vendors;
    }

    /**
     * Entry with an int id, unlike the long id of its outer class, plus a name, an address and a
     * select flag; setSelect lets a caller mark entries in a list of them.
     */
    public static class Vedors implements Serializable {
        private int id;
        private String name;
        private String address;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
