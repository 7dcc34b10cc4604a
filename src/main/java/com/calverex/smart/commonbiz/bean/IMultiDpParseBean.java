package com.calverex.smart.commonbiz.bean;

import java.util.List;
import java.util.Map;

/** Several data points shown as one control (e.g. all the switches of a device). */
public interface IMultiDpParseBean {
    List<Object> getCurDpListValue();

    Map<String, Object> getCurDpMapsValue();

    List<Integer> getDpIdList();

    String getIconFont();

    String getName();

    void setCurDpMapValue(Map<String, Object> map);

    void updateCurDpMapValue(Map<String, Object> map);

    String getDps();

    String getDps(Object value);

    void updateStatus();
}
