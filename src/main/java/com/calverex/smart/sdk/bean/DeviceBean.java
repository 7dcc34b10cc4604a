package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.device.bean.SchemaBean;
import java.util.HashMap;
import java.util.Map;
import java.util.Map;

/** A device of the user's homes: its data points, state and product. */
public class DeviceBean implements java.io.Serializable {
    /** The product's data points by id; empty before the product is known. */
    public Map<String, SchemaBean> getSchemaMap() { return productBean == null || productBean.getSchemaMap() == null ? new HashMap<>() : productBean.getSchemaMap(); }
    public boolean isCloudOnline() { return Boolean.TRUE.equals(isOnline); }
    public boolean isBlueMesh() { return false; }
    public boolean isSigMesh() { return false; }
    public boolean isBleMeshWifi() { return false; }
    public boolean isSigMeshWifi() { return false; }
    public boolean isBleMesh() { return false; }
    public boolean isBeacon() { return false; }
    public boolean isSingleBle() { return false; }
    public boolean isZigBeeSubDev() { return false; }
    public boolean isThingMatter() { return false; }
    public boolean isSupportGroup() { return false; }
    public boolean hasConfigZigbee() { return false; }

    private String devId;
    private String name;
    private String productId;
    private String iconUrl;
    private Boolean isOnline;
    private Boolean isLocalOnline;
    private Map<String, Object> dps;
    private Map<String, String> dpName;
    private String schema;
    private String localKey;
    private String uuid;
    private String nodeId;
    private String meshId;
    private String parentId;
    private String parentDevId;
    private String category;
    private String ownerId;
    private long roomId;
    private long time;
    private long activeTime;
    private boolean virtual;
    private Boolean isShare;
    private String ip;
    private String verSw;
    private String timezoneId;
    private long devAttribute;
    private int ability;
    private String productVer;
    private long i18nTime;
    private String appRnVersion;
    private boolean communicationOnline;
    private ProductBean productBean;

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

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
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

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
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

    public String getParentDevId() {
        return parentDevId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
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

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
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

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public String getProductVer() {
        return productVer;
    }

    public void setProductVer(String productVer) {
        this.productVer = productVer;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public boolean isCommunicationOnline() {
        return communicationOnline;
    }

    public void setCommunicationOnline(boolean communicationOnline) {
        this.communicationOnline = communicationOnline;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }
}
