package com.calverex.smart.rnplugin.trctpublicmanager.bean;

/** Whether a product has goods recommended to buy with it in the user's country. */
public class RecommendGoodsBean {
    private boolean access;

    public boolean getAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }
}
