package com.calverex.smart.commonbiz.bean;

import java.util.ArrayList;

/** An enumerated data point: its values and their display names. */
public interface IEnumDpParseBean extends IDpParseBean {
    String getCode();

    ArrayList<String> getDisplayNameList();

    ArrayList<Object> getRangList();
}
