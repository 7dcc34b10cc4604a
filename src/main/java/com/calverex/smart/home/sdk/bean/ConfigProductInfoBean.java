/*
 * Plain mutable holder: each field has one getter and one setter that store and return the value
 * with no checks, so unset strings read null, unset flags false and bindLevel 0.
 * IThingDeviceActivator.getActivatorDeviceInfo delivers it through its callback.
 */
package com.calverex.smart.home.sdk.bean;

/** A product as pairing shows it: name, icon, category and what it supports. */
public class ConfigProductInfoBean {
    private String name;
    private String icon;
    private String productId;
    private String category;
    private String categoryCode;
    private boolean support5G;
    private boolean supportPlugPlay;
    private int bindLevel;
    private boolean appExcluded;
    private boolean whetherHasAuth;
    private boolean isSupportProductReplace;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * Reads support5G through a get prefix; the default false also stands for a value never set,
     * so false cannot tell an unsupported product from missing data.
     */
    public boolean getSupport5G() {
        return support5G;
    }

    public void setSupport5G(boolean support5G) {
        this.support5G = support5G;
    }

    public boolean getSupportPlugPlay() {
        return supportPlugPlay;
    }

    public void setSupportPlugPlay(boolean supportPlugPlay) {
        this.supportPlugPlay = supportPlugPlay;
    }

    public int getBindLevel() {
        return bindLevel;
    }

    public void setBindLevel(int bindLevel) {
        this.bindLevel = bindLevel;
    }

    public boolean getAppExcluded() {
        return appExcluded;
    }

    public void setAppExcluded(boolean appExcluded) {
        this.appExcluded = appExcluded;
    }

    public boolean getWhetherHasAuth() {
        return whetherHasAuth;
    }

    public void setWhetherHasAuth(boolean whetherHasAuth) {
        this.whetherHasAuth = whetherHasAuth;
    }

    /**
     * The only flag read through an is-prefixed getter, while the others use get; with the setter
     * named setSupportProductReplace, JavaBeans-style tools see the property as
     * supportProductReplace even though the field is isSupportProductReplace.
     */
    public boolean isSupportProductReplace() {
        return isSupportProductReplace;
    }

    public void setSupportProductReplace(boolean isSupportProductReplace) {
        this.isSupportProductReplace = isSupportProductReplace;
    }
}
