/*
 * Serializable holder of one home as loaded, returned by IThingHome.getHomeBean and
 * IThingHomeDataManager.getHomeBean; its accessors store and return values with no checks or
 * copies, so lists read from it are the bean's own and edits show through. meshList and
 * sigMeshList start empty; every other list is null until set, so readers must check for null.
 */
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import java.util.List;

/** A home with its rooms, devices and groups as the app shows it. */
public class HomeBean implements java.io.Serializable {
    /**
     * The long key that IThingHomeChangeListener callbacks and IThingHomeDataManager lookups use
     * to name this home; 0 until set.
     */
    private long homeId;
    private String name;
    private String geoName;
    /**
     * Stored lat first, while createHome and updateHome take lon before lat; passing the values in
     * the wrong order swaps them, so lat 52.5, lon 13.4 would become lat 13.4, lon 52.5.
     */
    private double lat;
    private double lon;
    private String background;
    /**
     * Kept apart from role; nothing here derives one from the other, so they can disagree if set
     * separately.
     */
    private boolean admin;
    private int role;
    private int homeStatus;
    private int homeMode;
    private boolean managmentStatus;
    private int displayOrder;
    private String inviteName;
    private List<RoomBean> rooms;
    private List<DeviceBean> deviceList;
    private List<GroupBean> groupList;
    /**
     * Same element type as IThingHomeChangeListener.onSharedDeviceList delivers, so that list can
     * be stored here as is.
     */
    private List<DeviceBean> sharedDeviceList;
    private List<GroupBean> sharedGroupList;
    /**
     * Starts as an empty ArrayList, unlike the other lists, so getMeshList is non-null and can be
     * added to until setMeshList is given null.
     */
    private List<BlueMeshBean> meshList = new java.util.ArrayList<>();
    private List<SigMeshBean> sigMeshList = new java.util.ArrayList<>();

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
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

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    public List<DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public void setSharedDeviceList(List<DeviceBean> sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }

    public List<GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }

    public void setSharedGroupList(List<GroupBean> sharedGroupList) {
        this.sharedGroupList = sharedGroupList;
    }

    public List<BlueMeshBean> getMeshList() {
        return meshList;
    }

    /**
     * Replaces the default list outright; passing null makes getMeshList return null.
     */
    public void setMeshList(List<BlueMeshBean> meshList) {
        this.meshList = meshList;
    }

    public List<SigMeshBean> getSigMeshList() {
        return sigMeshList;
    }

    public void setSigMeshList(List<SigMeshBean> sigMeshList) {
        this.sigMeshList = sigMeshList;
    }
}
