package com.calverex.smart.device.detail.bean;

/** Whether the mall sells goods for a product in the user's site, and the page that shows them. */
public class RecommendGoodsBean implements java.io.Serializable {
    private Boolean access;
    private String jumpUrl;

    public Boolean getAccess() {
        return access;
    }

    public void setAccess(Boolean access) {
        this.access = access;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
