package com.calverex.smart.map.bean;

/** A place found on the map: its name, address and position. */
public class ThingLatLonAddress {
    public String name;
    public String address;
    public double latitude;
    public double longitude;
}
