package com.calverex.smart.panel.usecase.panelmore.bean;

/** Whether the device's evaluation entry shows (1) or not. */
public class IsSupportEvaluateBean implements java.io.Serializable {
    private int isSupportEvaluate;

    public int getIsSupportEvaluate() {
        return isSupportEvaluate;
    }

    public void setIsSupportEvaluate(int isSupportEvaluate) {
        this.isSupportEvaluate = isSupportEvaluate;
    }
}
