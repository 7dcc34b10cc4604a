/*
 * Describes one config file in a patch request; fastjson serialises it through its getters, so
 * renaming a getter renames the key that is sent.
 */
package com.calverex.smart.android.tangram.remote.bean;

/** One config file asked for: from the stored id, version and time, or from version 0. */
public class RequestBeanItem {
    private String module;
    private String appVersion;
    /**
     * lastId, lastVersion and lastGmtModified describe the stored copy; lastId stays null and the
     * numbers stay 0 when never set.
     */
    private String lastId;
    private int lastVersion;
    private long lastGmtModified;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public int getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(int lastVersion) {
        this.lastVersion = lastVersion;
    }

    public long getLastGmtModified() {
        return lastGmtModified;
    }

    public void setLastGmtModified(long lastGmtModified) {
        this.lastGmtModified = lastGmtModified;
    }
}
