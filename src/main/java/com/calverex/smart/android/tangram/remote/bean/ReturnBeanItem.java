/*
 * Carries one changed config file back from the patch request, filled by fastjson through its
 * setters, which are matched to the answer's keys by name. Its module, appVersion, id, version and
 * gmtModified match the header fields that ThingJson keeps.
 */
package com.calverex.smart.android.tangram.remote.bean;

/**
 * One config file in an answer: the whole data (full) or a diff against the version asked from
 * ({"c": changed, "d": deleted, "i": inserted keys}).
 */
public class ReturnBeanItem {
    private String module;
    private String appVersion;
    private String id;
    private int version;
    private long gmtModified;
    /**
     * Chooses how data is read: true means the whole key-to-value object, false means the c/d/i
     * diff.
     */
    private boolean full;
    /**
     * JSON text, not a parsed object.
     */
    private String data;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
