/*
 * Holds a product's panel UI description as Serializable mutable fields, mostly strings plus two
 * boolean flags, each with a plain getter and setter. Unset strings read as null and unset flags
 * as false.
 */
package com.calverex.smart.sdk.bean;

/** A product's panel UI. */
public class UiInfo implements java.io.Serializable {
    private String name;
    private String type;
    /**
     * Kept as a string; nothing here parses it.
     */
    private String ui;
    private String uiType;
    /**
     * Read by both getRnFind and isRnFind, which return this same field.
     */
    private boolean rnFind;
    private String phase;
    private String appRnVersion;
    /**
     * Returned as stored whatever uiType holds; nothing here checks the panel kind first.
     */
    private String bizClientId;
    /**
     * Starts false, so a panel counts as not taken down until the setter says otherwise.
     */
    private boolean hasInfringementTokenDown;

    /** The mini app that shows a SMART_MINIPG panel. */
    public String getBizClientId() {
        return bizClientId;
    }

    public void setBizClientId(String bizClientId) {
        this.bizClientId = bizClientId;
    }

    /**
     * Returns the same field as isRnFind, so the two accessors always agree.
     */
    public boolean getRnFind() {
        return rnFind;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public boolean isRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }


    /** Whether the panel's package was taken down for an infringement (the panel then warns first). */
    public boolean isHasInfringementTokenDown() {
        return hasInfringementTokenDown;
    }

    public void setHasInfringementTokenDown(boolean hasInfringementTokenDown) {
        this.hasInfringementTokenDown = hasInfringementTokenDown;
    }
}
