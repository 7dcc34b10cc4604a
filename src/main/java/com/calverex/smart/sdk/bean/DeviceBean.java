package com.calverex.smart.sdk.bean;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.hardware.bean.HgwBean;
import java.util.HashMap;
import java.util.Map;

import com.calverex.smart.interior.device.bean.DeviceRespBean;

/** A device of the user's homes: its data points, state and product. */
public class DeviceBean extends DeviceRespBean implements java.io.Serializable {
    /** The product's data points by id; empty before the product is known. */
    public Map<String, SchemaBean> getSchemaMap() { return productBean == null || productBean.getSchemaMap() == null ? new HashMap<>() : productBean.getSchemaMap(); }
    public boolean isCloudOnline() { return Boolean.TRUE.equals(isOnline); }
    /** Online through the cloud, or locally (on the LAN, or linked to the phone over BLE). */
    @Override
    public Boolean getIsOnline() { return Boolean.TRUE.equals(isOnline) || getIsLocalOnline(); }
    public boolean isBlueMesh() { return false; }
    public boolean isSigMesh() { return false; }
    public boolean isBleMeshWifi() { return false; }
    public boolean isSigMeshWifi() { return false; }
    public boolean isBleMesh() { return false; }
    public boolean isBeacon() { return false; }
    public boolean isZigBeeWifi() { return false; }
    public boolean isInfraredWifi() { return false; }
    public boolean isBluetooth() { return false; }
    public boolean isBlueMeshWifi() { return false; }
    public boolean isSingleBle() { return false; }
    public boolean isZigBeeSubDev() { return false; }
    public boolean isThingMatter() { return false; }
    /** A Matter device of another maker. */
    public boolean isTripartiteMatter() { return false; }
    public boolean isSupportGroup() { return false; }
    public boolean hasConfigZigbee() { return false; }
    public boolean hasConfigSubpieces() { return false; }
    /** A Thread border-router gateway (its product's capability bit 25). */
    public boolean isThreadGwDev() { return productBean != null && ((productBean.getCapability() >> 25) & 0x01) == 1; }

    private HgwBean hgwBean;
    /** The gateway's local answer (its id, product key and protocol abilities), while it is seen on the LAN. */
    public HgwBean getHgwBean() { return hgwBean; }
    public void setHgwBean(HgwBean hgwBean) { this.hgwBean = hgwBean; }

    private Boolean isLocalOnline;
    private String schema;
    private String parentDevId;
    private int ability;
    private String productVer;
    private long i18nTime;
    private String appRnVersion;
    private boolean communicationOnline;
    private ProductBean productBean;
    private Map<String, Object> meta;
    private String gwType;
    private String runtimeEnv;
    private int accessType;
    private ThingSmartThingModel thingModel;
    private int protocolAttribute;
    private boolean supportAutoUpgrade;

    /** The device's protocol capabilities (bit flags); above 0 for a device that talks its own protocol. */
    public int getProtocolAttribute() { return protocolAttribute; }
    public void setProtocolAttribute(int protocolAttribute) { this.protocolAttribute = protocolAttribute; }
    /** Whether the device's firmware may be upgraded automatically (the switch on its upgrade page). */
    public boolean isSupportAutoUpgrade() { return supportAutoUpgrade; }
    public void setSupportAutoUpgrade(boolean supportAutoUpgrade) { this.supportAutoUpgrade = supportAutoUpgrade; }

    /** Sub-devices of a 433 MHz Wi-Fi gateway report through the gateway's own channel. */
    public boolean is433Wifi() { return false; }

    /** "s" for a real gateway, "v" for a virtual (demo) device. */
    public String getGwType() { return gwType; }
    public void setGwType(String gwType) { this.gwType = gwType; }
    /** The cloud environment the device runs against ("prod" and so on). */
    public String getRuntimeEnv() { return runtimeEnv; }
    public void setRuntimeEnv(String runtimeEnv) { this.runtimeEnv = runtimeEnv; }
    /** 2 for a device described by a thing model. */
    public int getAccessType() { return accessType; }
    public void setAccessType(int accessType) { this.accessType = accessType; }
    public long getAttribute() { return productBean == null ? 0 : productBean.getAttribute(); }
    public ThingSmartThingModel getThingModel() { return thingModel; }
    public void setThingModel(ThingSmartThingModel thingModel) { this.thingModel = thingModel; }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }




    /** False while the device's LAN state is not known. */
    public Boolean getIsLocalOnline() {
        return Boolean.TRUE.equals(isLocalOnline);
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /** The gateway of a sub-device: the home data gives it as parentId. */
    public String getParentDevId() {
        return parentDevId != null ? parentDevId : getParentId();
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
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

    private String communicationId;
    private String schemaExt;
    private Map<String, Long> dpsTime = new HashMap<>();

    /** The id the device is addressed by: its gateway's for a sub-device, else its own. */
    public String getCommunicationId() {
        if (communicationId != null) {
            return communicationId;
        }
        return getParentId() != null && !getParentId().isEmpty() ? getParentId() : getDevId();
    }

    public void setCommunicationId(String communicationId) { this.communicationId = communicationId; }

    /** Whether the device is reachable over one link: the LAN, the cloud (MQTT), or a radio link. */
    public boolean getCommunicationOnline(com.calverex.smart.interior.device.bean.CommunicationEnum type) {
        switch (type) {
            case LAN:
                return Boolean.TRUE.equals(getIsLocalOnline());
            case MQTT:
                return isCloudOnline();
            default:
                return communicationOnline;
        }
    }

    /** An infrared sub-device: commanded through its infrared gateway. */
    public boolean isInfraredSubDev() {
        return "infrared".equals(getCategory()) && getParentId() != null && !getParentId().isEmpty();
    }

    /** The data points' extension of the product's schema (a JSON array: id, inputType, ...). */
    public String getSchemaExt() { return schemaExt; }
    public void setSchemaExt(String schemaExt) { this.schemaExt = schemaExt; }
    /** When each data point was last reported (ms), by dp id. */
    public Map<String, Long> getDpsTime() { return dpsTime; }
    public void setDpsTime(Map<String, Long> dpsTime) { this.dpsTime = dpsTime; }

    /** A mesh node's MAC address. */
    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
