package com.calverex.smart.commonbiz.bean;

import com.calverex.smart.sdk.bean.ProductStandardConfig;

/** One data point of a device, parsed for display and control: its id, name, value and status text. */
public interface IDpParseBean {
    Object getCurDpValue();

    String getDisplayStatus();

    String getDpId();

    ProductStandardConfig.FunctionSchemaBean getFunctionSchemaBean();

    String getIconFont();

    String getName();

    String getShowType();

    String getStatus();

    String getType();

    void setCurDpValue(Object curDpValue);

    void setName(String name);

    void updateCurDpValue(Object curDpValue);

    /** The command JSON that sets the current value, and the one that sets the given value. */
    String getDps();

    String getDps(Object value);

    void updateStatus();
}
