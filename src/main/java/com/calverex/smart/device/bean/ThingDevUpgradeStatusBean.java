/*
 * Mutable holder for one upgrade status; it keeps no rule between its fields, so status and
 * progress, for example, are set independently.
 */
package com.calverex.smart.device.bean;

import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.calverex.sdk.device.enums.UpgradeModeEnum;

/** One firmware upgrade status of a device, as the device reports it over MQTT: status, progress (percent, -1 when unknown) and, on failure, the error. */
public class ThingDevUpgradeStatusBean {
    private String devId;
    private int firmwareType;
    /**
     * Starts at DEFAULT instead of null, so a status read before any update can be compared
     * without a null check, unless null is set.
     */
    private DevUpgradeStatusEnum status = DevUpgradeStatusEnum.DEFAULT;
    /**
     * Defaults to 0, as remainTime does, until set.
     */
    private int progress;
    private int remainTime;
    private String errorCode;
    private String errorMsg;
    private String statusText;
    private String statusTitle;

    /**
     * statusTitle and statusText are separate strings with no link between them in this class.
     */
    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }
    /**
     * Read through isCloudError() and written through setCloudError(), the boolean property
     * pattern.
     */
    private boolean isCloudError;
    /**
     * Starts at NORMAL, so like status it is not null unless set to null.
     */
    private UpgradeModeEnum upgradeModelEnum = UpgradeModeEnum.NORMAL;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(int firmwareType) {
        this.firmwareType = firmwareType;
    }

    public DevUpgradeStatusEnum getStatus() {
        return status;
    }

    public void setStatus(DevUpgradeStatusEnum status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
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

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public boolean isCloudError() {
        return isCloudError;
    }

    public void setCloudError(boolean isCloudError) {
        this.isCloudError = isCloudError;
    }

    public UpgradeModeEnum getUpgradeModelEnum() {
        return upgradeModelEnum;
    }

    public void setUpgradeModelEnum(UpgradeModeEnum upgradeModelEnum) {
        this.upgradeModelEnum = upgradeModelEnum;
    }
}
