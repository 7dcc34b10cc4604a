/*
 * A mutable pair of coordinates read and written through plain getters and setters; nothing checks
 * their range.
 */
package com.calverex.smart.map.bean;

/** A position (latitude, longitude), 0, 0 until set. */
public class LocationInfo {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
