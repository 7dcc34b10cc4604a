package com.calverex.smart.panelcaller.bean;

import com.calverex.smart.sdk.bean.UiInfo;

/** An extended panel UI for a device: its panel product id, i18n time and UI. */
public class PanelUiBean implements java.io.Serializable {
    private String pid;
    private long i18nTime;
    private UiInfo uiInfo;

    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public long getI18nTime() { return i18nTime; }
    public void setI18nTime(long i18nTime) { this.i18nTime = i18nTime; }
    public UiInfo getUiInfo() { return uiInfo; }
    public void setUiInfo(UiInfo uiInfo) { this.uiInfo = uiInfo; }
}
