package com.calverex.smart.commonbiz.bean;

/** A string data point and its length limit. */
public interface IStringDpParseBean extends IDpParseBean {
    int getMaxLen();
}
