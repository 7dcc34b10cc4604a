package com.calverex.smart.map.inter;

/** A position on the map with the zoom level the camera shows it at. */
public class ThingMapLocation {
    public double latitude;
    public double longitude;
    public float zoomLevel;

    public ThingMapLocation(double latitude, double longitude, float zoomLevel) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoomLevel = zoomLevel;
    }
}
