package com.calverex.smart.commonbiz.bean;

import com.calverex.smart.sdk.bean.ProductBean;

import java.util.List;
import java.util.Map;

/** A device's data points parsed for its card: D the displayed ones, O the quick-operation ones, and the main switch. */
public interface IClientParseBean<D, O> {
    void update(ProductBean productBean, Map<String, Object> dpValue, Map<String, String> dpNameMap);

    List<D> getDpDisplayBeanList();

    List<O> getDpParseBeanList();

    String getSwitchDpId();

    IMultiBoolDpParseBean getSwitchDpParseBean();

    int getSwitchStatus();

    int getSwitchType();

    boolean hasDpOperate();

    boolean hasSwitch();

    boolean isDeviceClose();
}
