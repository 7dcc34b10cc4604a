package com.calverex.smart.interior.device.confusebean;

import com.alibaba.fastjson.JSONObject;

/** MQTT protocol 401: a scene of the home was added, changed, removed, enabled or disabled. */
public class MQ_401_SmartEnableUpdate {
    private final JSONObject smartData;

    public MQ_401_SmartEnableUpdate(JSONObject data) {
        this.smartData = data;
    }

    /** {"ruleId": ..., "type": "add-simple" | "update-simple" | "delete-simple" | "enable" | "disable"} */
    public JSONObject getSmartData() {
        return smartData;
    }

    @Override
    public String toString() {
        return String.valueOf(smartData);
    }
}
