/*
 * Holds one channel message's protocol number, data id and JSON body, plus whether it came from
 * the cloud.
 */
package com.calverex.smart.android.mqtt;

import com.alibaba.fastjson.JSONObject;

/** A message of the app's MQTT channel: {"protocol": N, "dataId": ..., "data": {...}}. */
public class MqttMessageBean {
    private int protocol;
    private String dataId;
    private JSONObject data;
    /**
     * Starts true, so a message reads as from the cloud unless setFromCloud(false) marks it
     * otherwise.
     */
    private boolean fromCloud = true;

    public int getProtocol() { return protocol; }
    public void setProtocol(int protocol) { this.protocol = protocol; }
    public String getDataId() { return dataId; }
    public void setDataId(String dataId) { this.dataId = dataId; }
    public JSONObject getData() { return data; }
    public void setData(JSONObject data) { this.data = data; }
    public boolean isFromCloud() { return fromCloud; }
    public void setFromCloud(boolean fromCloud) { this.fromCloud = fromCloud; }
}
