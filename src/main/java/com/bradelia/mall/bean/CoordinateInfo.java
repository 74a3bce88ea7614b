/*
 * Mutable latitude and longitude pair held as doubles; both start at 0.0, so an unset point cannot
 * be told apart from one at zero, zero.
 */
package com.bradelia.mall.bean;

import java.io.Serializable;

public class CoordinateInfo implements Serializable {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
