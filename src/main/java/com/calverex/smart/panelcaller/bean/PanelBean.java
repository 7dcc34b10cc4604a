package com.calverex.smart.panelcaller.bean;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;

/** The device to open and, when given, the extended panel UI that replaces its product's UI. */
public class PanelBean {
    private final DeviceBean deviceBean;
    private final PanelUiBean panelUiBean;
    private UiInfo uiInfo;
    private String pid;
    private long i18nTime;

    public PanelBean(DeviceBean deviceBean, PanelUiBean panelUiBean) {
        this.deviceBean = deviceBean;
        this.panelUiBean = panelUiBean;
    }

    /**
     * Takes over the extended UI. Returns true when the extended UI is an RN panel whose package
     * is not on the phone: the panel cannot open until the update check has fetched it.
     */
    public boolean deformPanelUiParams() {
        if (panelUiBean == null || panelUiBean.getUiInfo() == null) {
            return false;
        }
        uiInfo = panelUiBean.getUiInfo();
        pid = panelUiBean.getPid();
        i18nTime = panelUiBean.getI18nTime();
        return "RN".equals(uiInfo.getType()) && !uiInfo.getRnFind();
    }

    public boolean isExtraPanelUi() { return uiInfo != null; }
    public UiInfo getUiInfo() { return uiInfo; }
    public String getPid() { return pid; }
    public long getI18nTime() { return i18nTime; }
    public DeviceBean getDeviceBean() { return deviceBean; }
}
