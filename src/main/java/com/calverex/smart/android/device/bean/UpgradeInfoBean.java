/*
 * Carries one firmware entry's upgrade data as plain fields: versions, download URL with MD5 and
 * size, texts for the screens, timing and control settings, and the upgrade mode. No method checks
 * or derives anything, so each getter returns exactly what was last set.
 */
package com.calverex.smart.android.device.bean;

/** One firmware (channel type) of a device, as the cloud's upgrade info gives it: the version the device has, the one offered, and whether and how it may be upgraded. upgradeStatus: 0 none, 1 offered, 2 upgrading. */
public class UpgradeInfoBean {
    /**
     * The channel type; typeDesc names it for display.
     */
    private int type;
    private String typeDesc;
    /**
     * Holds 0, 1 or 2 as the class comment lists; any other value is stored as given.
     */
    private int upgradeStatus;
    /**
     * The version offered, set beside currentVersion, the one the device has now.
     */
    private String version;
    private String currentVersion;
    private String url;
    /**
     * The file's MD5 text to check a download against; this class never checks it.
     */
    private String md5;
    /**
     * A long, so sizes past 2 GB fit; 0 until set.
     */
    private long fileSize;
    private String desc;
    private int upgradeType;
    private int timeout;
    private int controlType;
    /**
     * A boxed Boolean, so null (not given) stays apart from false; unboxing it when null throws,
     * so read it with Boolean.TRUE.equals.
     */
    private Boolean canUpgrade;
    private String remind;
    private String upgradingDesc;
    /**
     * Texts for while the upgrade runs and while it waits, beside desc and remind.
     */
    private String waitingDesc;
    /**
     * Separate from type, the firmware channel.
     */
    private int devType;
    private boolean autoSwitch;
    /**
     * Starts at NORMAL, so a bean built without a mode reads NORMAL, while the other fields start
     * at zero, false or null.
     */
    private com.calverex.sdk.device.enums.UpgradeModeEnum upgradeMode = com.calverex.sdk.device.enums.UpgradeModeEnum.NORMAL;

    public com.calverex.sdk.device.enums.UpgradeModeEnum getUpgradeMode() {
        return upgradeMode;
    }

    /**
     * Accepts null, which then replaces NORMAL.
     */
    public void setUpgradeMode(com.calverex.sdk.device.enums.UpgradeModeEnum upgradeMode) {
        this.upgradeMode = upgradeMode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public Boolean getCanUpgrade() {
        return canUpgrade;
    }

    public void setCanUpgrade(Boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getUpgradingDesc() {
        return upgradingDesc;
    }

    public void setUpgradingDesc(String upgradingDesc) {
        this.upgradingDesc = upgradingDesc;
    }

    public String getWaitingDesc() {
        return waitingDesc;
    }

    public void setWaitingDesc(String waitingDesc) {
        this.waitingDesc = waitingDesc;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public boolean getAutoSwitch() {
        return autoSwitch;
    }

    public void setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
    }
}
