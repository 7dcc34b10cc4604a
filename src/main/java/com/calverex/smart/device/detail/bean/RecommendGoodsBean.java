package com.calverex.smart.device.detail.bean;

/** Whether the mall sells goods for a product in the user's site, and where. */
public class RecommendGoodsBean implements java.io.Serializable {
    private boolean access;
    private String url;

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
