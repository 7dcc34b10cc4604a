/*
 * Holds one device's fields as the cloud's device list sends them, carried as Serializable; each
 * field has a plain getter and setter, except that getIsShare turns a missing flag into false and
 * two Matter checks read deviceTopo and nodeId. The boxed Boolean fields isOnline and isShare can
 * be null when the cloud left them out, while primitive fields default to 0 or false. Nothing is
 * validated or copied: maps and lists are stored and returned as given.
 */
package com.calverex.smart.interior.device.bean;

import java.util.Map;
import java.util.Map;

/** A device as the cloud's device lists return it. */
public class DeviceRespBean implements java.io.Serializable {
    /**
     * Public as well as behind its getter and setter, so callers may read or write it directly.
     */
    public String devId;
    protected String name;
    protected String productId;
    protected String iconUrl;
    /**
     * Boxed, so null means the list did not say; getIsOnline returns that null unchanged, and
     * unboxing it without a check throws.
     */
    protected Boolean isOnline;
    /**
     * Data-point values as the list returned them; values are plain Objects, so a reader has to
     * check each type before casting.
     */
    protected Map<String, Object> dps;
    /**
     * String-to-String names; nothing in this class ties its keys to those of dps.
     */
    protected Map<String, String> dpName;
    protected String localKey;
    protected String uuid;
    protected String mac;
    /**
     * Read by isMatterBridgeSubDevice, which needs "-v-" inside it.
     */
    protected String nodeId;
    protected String meshId;
    protected String parentId;
    protected String category;
    protected String ownerId;
    /**
     * Primitive, so it reads 0 when the list carries no room.
     */
    protected long roomId;
    protected long time;
    protected long activeTime;
    protected boolean virtual;
    /**
     * Kept boxed so setIsShare can store null; getIsShare hides that by answering false.
     */
    protected Boolean isShare;
    /** The ways the device takes a firmware upgrade (0 over the cloud); none for a device that takes none. */
    private java.util.List<Integer> otaUpgradeModes;
    /** What the cloud keeps on the device beside its data points (e.g. isSupportDirectlyDevice). */
    private Map<String, Object> meta;
    protected String ip;
    protected String verSw;
    /** Empty until the device reports its time zone (the timer page then sends the phone's). */
    protected String timezoneId = "";
    protected long devAttribute;
    private long resptime;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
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

    /**
     * Returns the boxed value as stored, null included.
     */
    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /** A Matter device's place: "bridge" for a bridge, "bridged" for a device behind one; null otherwise. */
    private String deviceTopo;
    /** How a device behind a gateway is reached. */
    private CommunicationModule communication;

    public String getDeviceTopo() {
        return deviceTopo;
    }

    public void setDeviceTopo(String deviceTopo) {
        this.deviceTopo = deviceTopo;
    }

    public CommunicationModule getCommunication() {
        return communication;
    }

    public void setCommunication(CommunicationModule communication) {
        this.communication = communication;
    }

    /**
     * True only when deviceTopo is exactly "bridge" (case-sensitive); a null deviceTopo gives
     * false without a null check because the constant is on the left.
     */
    public boolean isMatterBridgeGatewayDevice() {
        return "bridge".equals(deviceTopo);
    }

    /** Bridged: its node id is its bridge's, with "-v-" and its endpoint after it. */
    public boolean isMatterBridgeSubDevice() {
        // All three tests must pass: deviceTopo "bridged" with nodeId "abc-v-2" is a sub-device,
        // but the same topo with nodeId "abc" or null is not; the null check runs before contains
        // so a null nodeId cannot throw.
        return "bridged".equals(deviceTopo) && nodeId != null && nodeId.contains("-v-");
    }

    /**
     * Serializable so the enclosing bean can still be serialized when its communication field is
     * set.
     */
    public static class CommunicationModule implements java.io.Serializable {
        /** The devId of the gateway it is reached through. */
        private String communicationNode;

        public String getCommunicationNode() {
            return communicationNode;
        }

        public void setCommunicationNode(String communicationNode) {
            this.communicationNode = communicationNode;
        }
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    /** False for a device that the cloud did not mark shared. */
    public Boolean getIsShare() {
        // Boolean.TRUE.equals maps both null and FALSE to false, so the result is never null even
        // though the return type is boxed.
        return Boolean.TRUE.equals(isShare);
    }

    /**
     * Stores null as given; only the getter normalises it.
     */
    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    /**
     * Returns the same map object that was stored, not a copy; null until set.
     */
    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    /**
     * Returns the stored list itself, not a copy, so it may be null when the cloud sent no list.
     */
    public java.util.List<Integer> getOtaUpgradeModes() {
        return otaUpgradeModes;
    }

    public void setOtaUpgradeModes(java.util.List<Integer> otaUpgradeModes) {
        this.otaUpgradeModes = otaUpgradeModes;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    /**
     * Accepts null, which replaces the empty default; getTimezoneId then returns null.
     */
    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    /**
     * Further parts of the list entry, each stored as received and null until set.
     */
    private com.calverex.smart.home.sdk.bean.DeviceBizPropBean deviceBizPropBean;
    private com.calverex.smart.home.sdk.bean.ProductRefBean productRefBean;
    private com.calverex.smart.sdk.bean.ProductStandardConfig productStandardConfig;
    /**
     * Both orders default to 0 until set; nothing in this class sorts by them.
     */
    private int displayOrder;
    private int homeDisplayOrder;

    public com.calverex.smart.home.sdk.bean.DeviceBizPropBean getDeviceBizPropBean() { return deviceBizPropBean; }
    public void setDeviceBizPropBean(com.calverex.smart.home.sdk.bean.DeviceBizPropBean deviceBizPropBean) { this.deviceBizPropBean = deviceBizPropBean; }
    public com.calverex.smart.home.sdk.bean.ProductRefBean getProductRefBean() { return productRefBean; }
    public void setProductRefBean(com.calverex.smart.home.sdk.bean.ProductRefBean productRefBean) { this.productRefBean = productRefBean; }
    public com.calverex.smart.sdk.bean.ProductStandardConfig getProductStandardConfig() { return productStandardConfig; }
    public void setProductStandardConfig(com.calverex.smart.sdk.bean.ProductStandardConfig productStandardConfig) { this.productStandardConfig = productStandardConfig; }
    public int getDisplayOrder() { return displayOrder; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
    public int getHomeDisplayOrder() { return homeDisplayOrder; }
    public void setHomeDisplayOrder(int homeDisplayOrder) { this.homeDisplayOrder = homeDisplayOrder; }
    /** A BLE mesh node's own key (its device key), which seals what only that node may read. */
    private String secKey;
    public String getSecKey() { return secKey; }
    public void setSecKey(String secKey) { this.secKey = secKey; }
}
