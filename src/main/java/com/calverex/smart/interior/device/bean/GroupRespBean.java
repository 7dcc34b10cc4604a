/*
 * Holds one group's fields as the cloud's group lists send them, carried as Serializable; every
 * member is a plain getter and setter with no checks or copies. Primitive fields such as id,
 * groupType, roomId and share read 0 or false when unset, while object fields read null.
 */
package com.calverex.smart.interior.device.bean;

import java.util.List;
import java.util.Map;
import java.util.List;
import java.util.Map;

/** A group as the cloud's group lists return it. */
public class GroupRespBean implements java.io.Serializable {
    /**
     * Primitive long, so an unset id reads 0, which a lookup by id cannot tell apart from a real
     * 0.
     */
    protected long id;
    protected String name;
    protected String productId;
    protected String iconUrl;
    /**
     * Member device ids; the same list object is stored and returned, and it is null until set.
     */
    protected List<String> devIds;
    /**
     * Group data-point values as received; the values are untyped Objects.
     */
    protected Map<String, Object> dps;
    protected String meshId;
    protected String localId;
    protected String category;
    /**
     * Stored as a bare int; no values are interpreted in this class.
     */
    protected int groupType;
    protected long roomId;
    private long resptime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    /**
     * A plain boolean, unlike DeviceRespBean's boxed isShare, so it is false when unset and never
     * null.
     */
    private boolean share;
    /**
     * Both orders default to 0 when the list gives none.
     */
    private int displayOrder;
    private int homeDisplayOrder;

    public boolean isShare() { return share; }
    public void setShare(boolean share) { this.share = share; }
    public int getDisplayOrder() { return displayOrder; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
    public int getHomeDisplayOrder() { return homeDisplayOrder; }
    public void setHomeDisplayOrder(int homeDisplayOrder) { this.homeDisplayOrder = homeDisplayOrder; }
}
