package com.calverex.smart.panel.usecase.panelmore.bean;

/** Whether the mall recommends goods for the product in the user's site, and where. */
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
