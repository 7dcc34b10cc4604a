package com.calverex.smart.activator.ui.kit.bean;

import com.calverex.smart.sdk.bean.GatewayAvailableCategoryBean.CategoryInfo;
import com.calverex.smart.sdk.bean.ProductBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A gateway of the current home as the pairing screens list it, with the device categories it can
 * take (abilityCategory: "SUPPORT_ALL", "SUPPORT_FIXED" with categoryInfos, or "SUPPORT_NONE"),
 * filled from the cloud's gateway ability query.
 */
public class DeviceGatewayBean implements Serializable {
    private String devId;
    private String uuId;
    private String devName;
    private boolean online;
    private ProductBean productBean;
    private String abilityCategory;
    private List<CategoryInfo> categoryInfos = new ArrayList<>();

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getUuId() { return uuId; }
    public void setUuId(String uuId) { this.uuId = uuId; }
    public String getDevName() { return devName; }
    public void setDevName(String devName) { this.devName = devName; }
    public boolean isOnline() { return online; }
    public boolean getOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public ProductBean getProductBean() { return productBean; }
    public void setProductBean(ProductBean productBean) { this.productBean = productBean; }
    public String getAbilityCategory() { return abilityCategory; }
    public void setAbilityCategory(String abilityCategory) { this.abilityCategory = abilityCategory; }
    public List<CategoryInfo> getCategoryInfos() { return categoryInfos; }
    public void setCategoryInfos(List<CategoryInfo> categoryInfos) { this.categoryInfos = categoryInfos; }
}
