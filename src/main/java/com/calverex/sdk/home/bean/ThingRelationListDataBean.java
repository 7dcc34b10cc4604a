/*
 * Pairs a relation string with a list of device sort entries. Each is stored and returned as
 * given, with no copying or checks, so either may be null.
 */
package com.calverex.sdk.home.bean;

import java.util.List;
import java.util.List;

/** A home's relation text and display order. */
public class ThingRelationListDataBean {
    private String relation;
    private List<DeviceSortResponseBean> deviceSortResponseBeanList;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public List<DeviceSortResponseBean> getDeviceSortResponseBeanList() {
        return deviceSortResponseBeanList;
    }

    public void setDeviceSortResponseBeanList(List<DeviceSortResponseBean> deviceSortResponseBeanList) {
        this.deviceSortResponseBeanList = deviceSortResponseBeanList;
    }
}
