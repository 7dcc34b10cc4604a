/*
 * Holds one sensor reading from the cloud query: a data point id, a timestamp, a unit and a value.
 * Each getter and setter is bound to JSON through a fastjson annotation, and instances arrive
 * inside the data list of a query result page.
 */
package com.calverex.sensor.dataCenter.cloud.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @Description 数据项
 */
public class SenseDataItemRes implements Serializable {
    private int dpId;
    private long timestamp;
    private String unit;
    private String value;

    @JSONField(name = "dpId")
    public int getDpId() {
        return dpId;
    }

    /**
     * The field is named timestamp, but both this getter and its setter map it to the JSON key
     * "timeStamp".
     */
    @JSONField(name = "timeStamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JSONField(name = "unit")
    public String getUnit() {
        return unit;
    }

    @JSONField(name = "value")
    public String getValue() {
        return value;
    }

    @JSONField(name = "dpId")
    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    @JSONField(name = "timeStamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JSONField(name = "unit")
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @JSONField(name = "value")
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "SenseDataItemRes{" +
                "dpId=" + dpId +
                ", value='" + value + '\'' +
                ", unit='" + unit + '\'' +
                ", timeStamp=" + timestamp +
                '}';
    }
}
