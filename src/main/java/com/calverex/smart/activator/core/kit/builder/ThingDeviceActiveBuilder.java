/*
 * Holds the parameters of one device pairing request in mutable fields. Each field has a getter
 * and a setter, and every setter stores its argument and returns the same builder, so calls can be
 * chained before the builder is handed on. Nothing is validated or copied here: nulls, empty
 * strings and shared lists or maps pass through exactly as given. Whoever reads the builder
 * decides which fields a mode needs. Only timeOut starts with a set value; every other field
 * starts as null, or as zero for relationId.
 */
package com.calverex.smart.activator.core.kit.builder;

import android.content.Context;

import com.calverex.smart.activator.core.kit.bean.StaticIPConfig;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.android.ble.api.ScanDeviceBean;

import java.util.List;
import java.util.Map;

/**
 * One pairing: the mode, who hears its progress, the home (relationId), the token (fetched when
 * empty), the Wi-Fi, the time allowed in seconds, and the device as the scan found it.
 */
public class ThingDeviceActiveBuilder {
    /**
     * The pairing mode. The builder keeps every other field alongside it, whether or not that mode
     * uses them; nothing here clears fields another mode would ignore.
     */
    private ThingDeviceActiveModeEnum activeModel;
    /**
     * Typed as the base listener interface, so any of the extending listeners in this package
     * (scan steps, pause, Matter commissioning, mesh batch) can be passed in.
     */
    private IThingDeviceActiveListener listener;
    /**
     * The Context is held by a plain strong reference for as long as the builder is kept.
     */
    private Context context;
    private String token;
    /**
     * A primitive long, so a home that was never set reads as 0 rather than null.
     */
    private long relationId;
    /**
     * Stays 100 when setTimeOut is never called. No range is enforced, so 0 or a negative value is
     * stored as given.
     */
    private long timeOut = 100;
    private String ssid;
    /**
     * Kept as a plain String and returned unchanged by getPassword; an empty password and a null
     * one stay distinct.
     */
    private String password;
    private String uuid;
    private String pid;
    private String gwId;
    private String matterPayload;
    private com.calverex.smart.sdk.bean.ConnectResult connectResult;
    private String deviceName;
    /**
     * Stored by reference, not copied. A caller that changes the map after setExtensions also
     * changes what getExtensions returns.
     */
    private Map<String, Object> extensions;
    private StaticIPConfig staticIpConfig;
    private String securityConfig;
    /**
     * Like the other lists below, kept by reference. Later additions or removals by the caller
     * show through the getter.
     */
    private List<ThingActivatorScanDeviceBean> subSearchBeans;
    private String installCode;
    private String subDevMac;
    /**
     * Two forms of the scanned device are kept side by side: the BLE library's ScanDeviceBean and
     * the kit's ThingActivatorScanDeviceBean. Setting one leaves the other untouched, so both may
     * be set at once.
     */
    private ScanDeviceBean scanDeviceBean;
    private ThingActivatorScanDeviceBean thingActivatorScanDeviceBean;
    private List<String> devList;
    private List<ThingActivatorScanDeviceBean> meshSearchBeans;
    private String groupType;
    /**
     * Network descriptions for the two mesh kinds. Neither setter clears the other, so a builder
     * can carry both.
     */
    private com.calverex.smart.sdk.bean.BlueMeshBean currentMeshBean;
    private com.calverex.smart.sdk.bean.SigMeshBean sigmeshNetwork;
    private com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean apnInfoActiveBean;
    private List<ThingActivatorScanDeviceBean> lightningSearchBeans;
    private com.calverex.smart.android.hardware.bean.HgwBean hgwBean;

    public ThingDeviceActiveModeEnum getActiveModel() {
        return activeModel;
    }

    /**
     * Returns this so settings chain. For example, new
     * ThingDeviceActiveBuilder().setActiveModel(mode).setSsid(s).setPassword(p) fills three fields
     * of the same object.
     */
    public ThingDeviceActiveBuilder setActiveModel(ThingDeviceActiveModeEnum activeModel) {
        this.activeModel = activeModel;
        return this;
    }

    public IThingDeviceActiveListener getListener() {
        return listener;
    }

    public ThingDeviceActiveBuilder setListener(IThingDeviceActiveListener listener) {
        this.listener = listener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ThingDeviceActiveBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingDeviceActiveBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public long getRelationId() {
        return relationId;
    }

    public ThingDeviceActiveBuilder setRelationId(long relationId) {
        this.relationId = relationId;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingDeviceActiveBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ThingDeviceActiveBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ThingDeviceActiveBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public ThingDeviceActiveBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getPid() {
        return pid;
    }

    /** The product that a replace-pid multi-mode pairing pairs the device as. */
    private String replacePid;

    public String getReplacePid() {
        return replacePid;
    }

    /**
     * Kept apart from pid, so setting a replacement product leaves the device's own pid as it was;
     * both getters return their own value.
     */
    public ThingDeviceActiveBuilder setReplacePid(String replacePid) {
        this.replacePid = replacePid;
        return this;
    }

    public ThingDeviceActiveBuilder setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public String getGwId() {
        return gwId;
    }

    public ThingDeviceActiveBuilder setGwId(String gwId) {
        this.gwId = gwId;
        return this;
    }

    public String getMatterPayload() {
        return matterPayload;
    }

    public ThingDeviceActiveBuilder setMatterPayload(String matterPayload) {
        this.matterPayload = matterPayload;
        return this;
    }

    /** The Matter device's connection (its gateway, when it joins through one). */
    public com.calverex.smart.sdk.bean.ConnectResult getConnectResult() {
        return connectResult;
    }

    public ThingDeviceActiveBuilder setConnectResult(com.calverex.smart.sdk.bean.ConnectResult connectResult) {
        this.connectResult = connectResult;
        return this;
    }

    /** The name a Matter device gets once paired (none: it keeps the cloud's). */
    public String getDeviceName() {
        return deviceName;
    }

    public ThingDeviceActiveBuilder setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public Map<String, Object> getExtensions() {
        return extensions;
    }

    public ThingDeviceActiveBuilder setExtensions(Map<String, Object> extensions) {
        this.extensions = extensions;
        return this;
    }

    public StaticIPConfig getStaticIpConfig() {
        return staticIpConfig;
    }

    public ThingDeviceActiveBuilder setStaticIpConfig(StaticIPConfig staticIpConfig) {
        this.staticIpConfig = staticIpConfig;
        return this;
    }

    public ScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    public ThingDeviceActiveBuilder setScanDeviceBean(ScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
        return this;
    }

    public ThingActivatorScanDeviceBean getThingActivatorScanDeviceBean() {
        return thingActivatorScanDeviceBean;
    }

    public ThingDeviceActiveBuilder setThingActivatorScanDeviceBean(ThingActivatorScanDeviceBean thingActivatorScanDeviceBean) {
        this.thingActivatorScanDeviceBean = thingActivatorScanDeviceBean;
        return this;
    }

    public List<String> getDevList() {
        return devList;
    }

    /**
     * The list is stored as given, so null and an empty list stay distinct for the reader.
     */
    public ThingDeviceActiveBuilder setDevList(List<String> devList) {
        this.devList = devList;
        return this;
    }

    public List<ThingActivatorScanDeviceBean> getMeshSearchBeans() {
        return meshSearchBeans;
    }

    public ThingDeviceActiveBuilder setMeshSearchBeans(List<ThingActivatorScanDeviceBean> meshSearchBeans) {
        this.meshSearchBeans = meshSearchBeans;
        return this;
    }

    /** The cloud's security settings for pairing (JSON), as the AP and 4G pages pass them. */
    public String getSecurityConfig() {
        return securityConfig;
    }

    public ThingDeviceActiveBuilder setSecurityConfig(String securityConfig) {
        this.securityConfig = securityConfig;
        return this;
    }

    /** Sub-devices that a scan already found (and may have paired) under the gateway. */
    public List<ThingActivatorScanDeviceBean> getSubSearchBeans() {
        return subSearchBeans;
    }

    public ThingDeviceActiveBuilder setSubSearchBeans(List<ThingActivatorScanDeviceBean> subSearchBeans) {
        this.subSearchBeans = subSearchBeans;
        return this;
    }

    /** A sub-device's install code and MAC, from its label. */
    public String getInstallCode() {
        return installCode;
    }

    public ThingDeviceActiveBuilder setInstallCode(String installCode) {
        this.installCode = installCode;
        return this;
    }

    public String getSubDevMac() {
        return subDevMac;
    }

    public ThingDeviceActiveBuilder setSubDevMac(String subDevMac) {
        this.subDevMac = subDevMac;
        return this;
    }

    public String getGroupType() {
        return groupType;
    }

    public ThingDeviceActiveBuilder setGroupType(String groupType) {
        this.groupType = groupType;
        return this;
    }

    public com.calverex.smart.android.hardware.bean.HgwBean getHgwBean() {
        return hgwBean;
    }

    public ThingDeviceActiveBuilder setHgwBean(com.calverex.smart.android.hardware.bean.HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public List<ThingActivatorScanDeviceBean> getLightningSearchBeans() {
        return lightningSearchBeans;
    }

    public ThingDeviceActiveBuilder setLightningSearchBeans(List<ThingActivatorScanDeviceBean> lightningSearchBeans) {
        this.lightningSearchBeans = lightningSearchBeans;
        return this;
    }

    public com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean getApnInfoActiveBean() {
        return apnInfoActiveBean;
    }

    public ThingDeviceActiveBuilder setApnInfoActiveBean(com.calverex.smart.activator.core.kit.bean.ApnInfoActiveBean apnInfoActiveBean) {
        this.apnInfoActiveBean = apnInfoActiveBean;
        return this;
    }

    public com.calverex.smart.sdk.bean.BlueMeshBean getCurrentMeshBean() {
        return currentMeshBean;
    }

    public ThingDeviceActiveBuilder setCurrentMeshBean(com.calverex.smart.sdk.bean.BlueMeshBean currentMeshBean) {
        this.currentMeshBean = currentMeshBean;
        return this;
    }

    public com.calverex.smart.sdk.bean.SigMeshBean getSigmeshNetwork() {
        return sigmeshNetwork;
    }

    public ThingDeviceActiveBuilder setSigmeshNetwork(com.calverex.smart.sdk.bean.SigMeshBean sigmeshNetwork) {
        this.sigmeshNetwork = sigmeshNetwork;
        return this;
    }
}
