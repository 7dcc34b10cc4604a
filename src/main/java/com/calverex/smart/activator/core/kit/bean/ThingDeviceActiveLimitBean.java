/*
 * Carries the details of a device that a pairing turned away, in the form
 * IThingDeviceActiveListener.onActiveLimited receives it. It holds an error code and message,
 * whether the device relies on the cloud, and the id, uuid, name, icon and pairing mode needed to
 * show it. Each field has a plain getter and setter, with no checks or copying.
 */
package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;

/**
 * A device the pairing may not take: bound elsewhere (DEVICE_ALREADY_BIND, ...) or one that relies
 * on the cloud; with the name and icon to show.
 */
public class ThingDeviceActiveLimitBean {
    /**
     * A boxed Boolean that starts as false, so a reader gets false until set. setRelyCloud(null)
     * stores null, and unboxing that value in a condition throws NullPointerException.
     */
    private Boolean relyCloud = false;
    /**
     * Kept as a String rather than the ThingDeviceActiveErrorCode enum, so any code text can be
     * stored here.
     */
    private String errorCode;
    private String errorMsg;
    private String iconUrl;
    private String id;
    private String name;
    private String uuid;
    private ThingDeviceActiveModeEnum mode;

    public Boolean getRelyCloud() {
        return relyCloud;
    }

    public void setRelyCloud(Boolean relyCloud) {
        this.relyCloud = relyCloud;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ThingDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(ThingDeviceActiveModeEnum mode) {
        this.mode = mode;
    }
}
