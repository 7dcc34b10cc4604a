/*
 * Every scene call builds a map of its fields, adds the command name under cmd, and sends the map
 * to the gateway id over ThingMqttChannel. The caller's callback is passed straight to the
 * channel's send.
 */
package com.calverex.sdk.device;

import com.calverex.smart.interior.device.IDevModel;
import com.calverex.smart.interior.mqtt.ThingMqttChannel;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A gateway's local scenes: each request goes to the gateway as a protocol message (5: the
 * scene commands of the gateway's local linkage) over the MQTT channel.
 */
public class GatewaySceneModel implements IDevModel {
    static final int PROTOCOL_LOCAL_SCENE = 5;
    private final String gwId;

    public GatewaySceneModel(String gwId) {
        this.gwId = gwId;
    }

    private void send(String cmd, Map<String, Object> data, IResultCallback callback) {
        // This writes into the caller's map, so each caller passes a fresh one.
        data.put("cmd", cmd);
        ThingMqttChannel.getInstance().sendDeviceMqttMessage(gwId, data, PROTOCOL_LOCAL_SCENE, callback);
    }

    private static Map<String, Object> scene(String gid, String sid) {
        Map<String, Object> data = new HashMap<>();
        data.put("gid", gid);
        data.put("sid", sid);
        return data;
    }

    @Override
    public void addZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback) {
        // For example, add with gid g1, sid s1 and cids [c1] sends
        // {"gid":"g1","sid":"s1","cids":["c1"],"cmd":"add"}.
        Map<String, Object> data = scene(gid, sid);
        data.put("cids", cids);
        send("add", data, callback);
    }

    @Override
    public void removeZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback) {
        Map<String, Object> data = scene(gid, sid);
        data.put("cids", cids);
        send("remove", data, callback);
    }

    @Override
    public void localSceneExecute(String gid, String sid, IResultCallback callback) {
        // Carries only gid and sid, with cmd execute.
        send("execute", scene(gid, sid), callback);
    }

    @Override
    public void localSceneExecuteNew(String sceneId, IResultCallback callback) {
        // This form names the scene by ruleId alone, with cmd executeRule.
        Map<String, Object> data = new HashMap<>();
        data.put("ruleId", sceneId);
        send("executeRule", data, callback);
    }

    @Override
    public void sceneExecuteMqtt(String sceneId, IResultCallback callback) {
        // Sends the same message as localSceneExecuteNew.
        localSceneExecuteNew(sceneId, callback);
    }
}
