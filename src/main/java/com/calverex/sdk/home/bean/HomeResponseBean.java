/*
 * A plain data holder for a home as the cloud returns it, with its rooms as RoomResponseBean
 * entries. Each field has a getter and setter following JavaBean naming, and a field that is never
 * set keeps its Java default of 0, false or null.
 */
package com.calverex.sdk.home.bean;

import java.util.List;
import java.util.List;

/** A home as the cloud returns it. */
public class HomeResponseBean {
    /**
     * The home's id travels under the name gid, so a bean-based binder such as fastjson maps a gid
     * key through getGid and setGid.
     */
    private long gid;
    private String name;
    private String geoName;
    /**
     * Latitude and longitude are kept as doubles, in the same order that setLat and setLon take
     * them.
     */
    private double lat;
    private double lon;
    private String background;
    private boolean admin;
    private int role;
    private int homeStatus;
    private int homeMode;
    /**
     * The accessor is isManagmentStatus with this exact spelling, so the bean property name
     * matches the field.
     */
    private boolean managmentStatus;
    private int displayOrder;
    private int dealStatus;
    private String inviteName;
    /**
     * Stays null until setRooms is called; it is not defaulted to an empty list.
     */
    private List<RoomResponseBean> rooms;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public int getHomeMode() {
        return homeMode;
    }

    public void setHomeMode(int homeMode) {
        this.homeMode = homeMode;
    }

    public boolean isManagmentStatus() {
        return managmentStatus;
    }

    public void setManagmentStatus(boolean managmentStatus) {
        this.managmentStatus = managmentStatus;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    /**
     * Returns the stored list itself, not a copy, so edits to it change this bean.
     */
    public List<RoomResponseBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomResponseBean> rooms) {
        this.rooms = rooms;
    }
}
