/*
 * Holds one page of a sensor data query: the readings, whether more pages follow, the row key to
 * resume from, the model code and a match total. The query business code deserializes it with
 * fastjson. A caller pages by passing lastRowKey back as the next startRowKey until hasNext is
 * false.
 */
package com.calverex.sensor.dataCenter.cloud.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * @Description 数据查询结果
 */
public class SenseDataQueryResultRes {
    // 数据结果集
    private List<SenseDataItemRes> dataList;
    // 是否支持分页后续查询
    private boolean hasNext;
    // 用于分页的last key
    private String lastRowKey;
    // 模型编码
    private String modelCode;
    // 总共匹配到的条数。
    private long total;

    @JSONField(name = "dataList")
    public List<SenseDataItemRes> getDataList() {
        return dataList;
    }

    /**
     * The method is named getHasNext rather than isHasNext, and the annotation pins the JSON key
     * to "hasNext" for this getter and its setter.
     */
    @JSONField(name = "hasNext")
    public boolean getHasNext() {
        return hasNext;
    }

    @JSONField(name = "lastRowKey")
    public String getLastRowKey() {
        return lastRowKey;
    }

    @JSONField(name = "modelCode")
    public String getModelCode() {
        return modelCode;
    }

    /**
     * The count query in SensorCloudDataBusiness asks for a single row and returns this value as
     * the number of matches, while the mock query sets it to the size of the returned page.
     */
    @JSONField(name = "total")
    public long getTotal() {
        return total;
    }

    @JSONField(name = "dataList")
    public void setDataList(List<SenseDataItemRes> dataList) {
        this.dataList = dataList;
    }

    @JSONField(name = "hasNext")
    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    @JSONField(name = "lastRowKey")
    public void setLastRowKey(String lastRowKey) {
        this.lastRowKey = lastRowKey;
    }

    @JSONField(name = "modelCode")
    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    @JSONField(name = "total")
    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "SenseDataQueryResultRes{" +
                "dataList=" + dataList +
                ", modelCode='" + modelCode + '\'' +
                ", lastRowKey='" + lastRowKey + '\'' +
                ", total=" + total +
                ", hasNext=" + hasNext +
                '}';
    }
}
