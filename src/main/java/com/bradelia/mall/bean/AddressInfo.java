/*
 * Delivery address record; it is Serializable, which lets it travel in an Intent extra or a
 * Bundle. Most fields have only getters and are set when the JSON is parsed. Only address,
 * location and choice have setters, so those are the values the app may change on a loaded
 * address. The getter isDefault() returns the isDefault field unchanged.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

/**
 * JSON keeps the "is" in isDefault (default is a Java keyword); choice is set by the app.
 */
public class AddressInfo implements Serializable {
    private long id;
    private String consignee;
    private String phone;
    private String areaName;
    private String address;
    private String houseNumber;
    private String location;
    private String areaids;
    private boolean isDefault;
    private boolean choice;

    public long getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAreaids() {
        return areaids;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
