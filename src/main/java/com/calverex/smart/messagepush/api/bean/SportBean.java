/*
 * A track point with two coordinates behind getters and setters; SportLocationEvent keeps these in
 * its locations list.
 */
package com.calverex.smart.messagepush.api.bean;

/** One point of a sport's track. */
public class SportBean {
    private double latitude;
    private double longitude;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
