package com.calverex.smart.sdk.bean;

import java.util.List;

/** A product's standard instruction config. */
public class ProductStandardConfig {
    public String productId;

    private int standardType;
    private String standardCode;
    private java.util.List<String> dpIdList;

    public int getStandardType() {
        return standardType;
    }

    public void setStandardType(int standardType) {
        this.standardType = standardType;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public java.util.List<String> getDpIdList() {
        return dpIdList;
    }

    public void setDpIdList(java.util.List<String> dpIdList) {
        this.dpIdList = dpIdList;
    }
}
