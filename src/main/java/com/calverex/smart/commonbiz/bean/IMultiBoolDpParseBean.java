package com.calverex.smart.commonbiz.bean;

/** The device's main switch over one or several switch data points. */
public interface IMultiBoolDpParseBean extends IMultiDpParseBean {
    boolean getCurSwitchValue();

    int getSwitchType();
}
