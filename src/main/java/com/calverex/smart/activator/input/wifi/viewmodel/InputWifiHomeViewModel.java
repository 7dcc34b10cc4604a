/*
 * Plain state holder: each field has a getter and setter that read or write it directly, with no
 * checks or notifications, so a fragment sees only what another has already stored. As a ViewModel
 * it survives configuration changes and lives as long as its owner's ViewModelStore. The Wi-Fi
 * list presenter reads support5G here when a network is tapped.
 */
package com.calverex.smart.activator.input.wifi.viewmodel;

import androidx.lifecycle.ViewModel;

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean;
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.WiFiScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi input page's state, shared by its fragments: what the opener asked for
 * (InputWifiParams) and the Wi-Fi lists found since.
 */
public class InputWifiHomeViewModel extends ViewModel {
    /**
     * Every flag without an initializer starts false, and each String or ConnectResult starts null
     * until its setter runs.
     */
    private boolean fullScreenStyle;
    private boolean matter;
    private boolean needSkip;
    private boolean plugPlay;
    private boolean pauseState;
    private boolean goSettingConnectWifi;
    /**
     * Starts true, so 5G networks stay selectable until the opener clears it; when it is false,
     * the list presenter shows a toast instead of going on.
     */
    private boolean support5G = true;
    private boolean showWifiFreqList;
    private String devId;
    private String retryWifiSsid;
    /**
     * Starts as an empty list rather than null, though setMatterWifiList may still replace it with
     * any value, null included.
     */
    private List<WiFiScanResult> matterWifiList = new ArrayList<>();
    private ConnectResult connectResult;
    /**
     * Also starts empty and non-null until setWifiList replaces it.
     */
    private List<ThingActiveWifiInfoBean> wifiList = new ArrayList<>();
    private boolean openManualPage;
    /**
     * EZ until the opener sets another mode.
     */
    private ConfigModeEnum configModeEnum = ConfigModeEnum.EZ;
    private boolean forceSelectWifi;

    /**
     * Boolean getters mix get and is prefixes; each one just returns its field.
     */
    public boolean getFullScreenStyle() { return fullScreenStyle; }
    public void setFullScreenStyle(boolean fullScreenStyle) { this.fullScreenStyle = fullScreenStyle; }
    public boolean isMatter() { return matter; }
    public void setMatter(boolean matter) { this.matter = matter; }
    /**
     * getNeedSkip and isNeedSkip both read needSkip, so either name gives the same value.
     */
    public boolean getNeedSkip() { return needSkip; }
    public boolean isNeedSkip() { return needSkip; }
    public void setNeedSkip(boolean needSkip) { this.needSkip = needSkip; }
    public boolean isPlugPlay() { return plugPlay; }
    public void setPlugPlay(boolean plugPlay) { this.plugPlay = plugPlay; }
    public boolean isPauseState() { return pauseState; }
    public void setPauseState(boolean pauseState) { this.pauseState = pauseState; }
    public boolean isGoSettingConnectWifi() { return goSettingConnectWifi; }
    public void setGoSettingConnectWifi(boolean goSettingConnectWifi) { this.goSettingConnectWifi = goSettingConnectWifi; }
    public boolean getSupport5G() { return support5G; }
    public void setSupport5G(boolean support5G) { this.support5G = support5G; }
    public boolean getShowWifiFreqList() { return showWifiFreqList; }
    public void setShowWifiFreqList(boolean showWifiFreqList) { this.showWifiFreqList = showWifiFreqList; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getRetryWifiSsid() { return retryWifiSsid; }
    public void setRetryWifiSsid(String retryWifiSsid) { this.retryWifiSsid = retryWifiSsid; }
    /**
     * Returns the held list itself, so callers that add to it change the shared state.
     */
    public List<WiFiScanResult> getMatterWifiList() { return matterWifiList; }
    public void setMatterWifiList(List<WiFiScanResult> matterWifiList) { this.matterWifiList = matterWifiList; }
    public ConnectResult getConnectResult() { return connectResult; }
    public void setConnectResult(ConnectResult connectResult) { this.connectResult = connectResult; }
    public List<ThingActiveWifiInfoBean> getWifiList() { return wifiList; }
    public void setWifiList(List<ThingActiveWifiInfoBean> wifiList) { this.wifiList = wifiList; }
    public boolean getOpenManualPage() { return openManualPage; }
    public void setOpenManualPage(boolean openManualPage) { this.openManualPage = openManualPage; }
    public ConfigModeEnum getConfigModeEnum() { return configModeEnum; }
    public void setConfigModeEnum(ConfigModeEnum configModeEnum) { this.configModeEnum = configModeEnum; }
    public boolean getForceSelectWifi() { return forceSelectWifi; }
    public void setForceSelectWifi(boolean forceSelectWifi) { this.forceSelectWifi = forceSelectWifi; }
}
