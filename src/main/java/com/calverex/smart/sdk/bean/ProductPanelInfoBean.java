/*
 * Holds a product's panel settings as plain fields with matching getters and setters and no logic.
 * The ui strings, the flags and the two times are stored and returned exactly as set. Nothing here
 * links this bean to the ProductBean that also carries a UiInfo. Unset strings and uiInfo stay
 * null, the long fields stay 0 and rnFind stays false.
 */
package com.calverex.smart.sdk.bean;

/** A product's panel (UI) information. */
public class ProductPanelInfoBean {
    private String productId;
    private String productVer;
    /**
     * Stays 0 until setI18nTime is called; no unit or range is checked here.
     */
    private long i18nTime;
    private String uiId;
    private String uiType;
    private String uiVersion;
    private String uiPhase;
    /**
     * Read through isRnFind, so the bean exposes it under the is-prefixed name; it defaults to
     * false.
     */
    private boolean rnFind;
    private long resptime;
    /**
     * Kept by reference: the setter stores the caller's UiInfo, and getUiInfo hands back that same
     * object.
     */
    private UiInfo uiInfo;

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public String getUiId() {
        return uiId;
    }

    public void setUiId(String uiId) {
        this.uiId = uiId;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public void setUiVersion(String uiVersion) {
        this.uiVersion = uiVersion;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public boolean isRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }
}
