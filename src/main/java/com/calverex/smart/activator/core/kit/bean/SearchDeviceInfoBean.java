/*
 * A plain mutable holder filled by setters: both scan results, the name and the icon start null
 * and bindLevel starts at 0. Nothing here requires either scan result to be set, so either getter
 * can return null.
 */
package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.bean.LightningSearchBean;

/**
 * What a gateway or lightning scan found for one device, with the product's name and icon.
 */
public class SearchDeviceInfoBean {
    /**
     * Both scan results are stored as given, not copied.
     */
    private LightningSearchBean lightningSearchBean;
    private HgwBean hgwBean;
    private String name;
    private String icon;
    /**
     * Defaults to 0 when never set; the class places no range on it.
     */
    private int bindLevel;

    public LightningSearchBean getLightningSearchBean() {
        return lightningSearchBean;
    }

    public void setLightningSearchBean(LightningSearchBean lightningSearchBean) {
        this.lightningSearchBean = lightningSearchBean;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getBindLevel() {
        return bindLevel;
    }

    public void setBindLevel(int bindLevel) {
        this.bindLevel = bindLevel;
    }
}
