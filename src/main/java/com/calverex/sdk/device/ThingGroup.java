/*
 * Drives one group by id, reading its member device ids from the cached group on every call, so
 * membership changes show up without rebuilding the object. registerGroupListener subscribes each
 * current member's device topic and listens on the shared MQTT server. onMessage then passes the
 * members' dp reports to the listener on the main thread under the group id. publishDps fans a
 * command out to every member through DeviceBusiness and folds the answers into one callback, and
 * publishDpCodes maps codes to ids before taking the same path.
 */
package com.calverex.sdk.device;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.user.ThingUser;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.interior.mqtt.IThingMqttMessageListener;
import com.calverex.smart.interior.mqtt.ThingMqttServer;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A group: a command goes to each member device; the listener hears the members' data point
 * reports (their MQTT topics) as the group's.
 */
public class ThingGroup implements IThingGroup, IThingMqttMessageListener {
    private final long groupId;
    private final DeviceBusiness business = new DeviceBusiness();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set and cleared on caller threads, and read on the main thread inside posted tasks.
     */
    private IGroupListener listener;

    public ThingGroup(long groupId) {
        this.groupId = groupId;
    }

    private List<String> members() {
        GroupBean group = com.huawei.hms.adapter.CacheAndLogHelper.cachedGroup(groupId);
        return group == null || group.getDevIds() == null ? new ArrayList<>() : group.getDevIds();
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        this.listener = listener;
        ThingMqttServer.getInstance().registerMessageListener(this);
        // Topics are subscribed only for the members present at registration; onMessage still
        // checks the live member list.
        for (String devId : members()) {
            ThingMqttServer.getInstance().subscribe(ThingDevice.TOPIC_PREFIX + devId, null);
        }
    }

    @Override
    public void unRegisterGroupListener() {
        listener = null;
        ThingMqttServer.getInstance().unRegisterMessageListener(this);
    }

    @Override
    public void onMessage(String topic, String message) {
        // Drops messages whose topic lacks the device prefix or whose device is no longer in the
        // group. The device id is the topic text after the prefix.
        if (!topic.startsWith(ThingDevice.TOPIC_PREFIX) || !members().contains(topic.substring(ThingDevice.TOPIC_PREFIX.length()))) {
            return;
        }
        JSONObject msg = JSON.parseObject(message);
        // Only dp-type reports reach the listener; the dps object is re-serialized and delivered
        // on the main thread.
        if ("dp".equals(msg.getString("type"))) {
            main.post(() -> {
                // Checked on the main thread, so a report posted just before
                // unRegisterGroupListener runs is dropped.
                if (listener != null) {
                    listener.onDpUpdate(groupId, msg.getJSONObject("dps").toJSONString());
                }
            });
        }
    }

    /** Sends to every member; the callback hears success once all members took it, else the first error. */
    @Override
    public void publishDps(String dps, IResultCallback callback) {
        List<String> members = members();
        if (members.isEmpty()) {
            callback.onError("11004", "group has no devices");
            return;
        }
        // Example: with three members, where two succeed and one fails, the error reaches the
        // callback once. Errors do not decrement the count, so it never reaches zero and onSuccess
        // is never called. Only when all three succeed does the last decrement to 0 fire
        // onSuccess.
        AtomicInteger left = new AtomicInteger(members.size());
        boolean[] failed = new boolean[1];
        for (String devId : members) {
            business.publishDps(devId, dps, ThingUser.resultOf(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (!failed[0]) {
                        failed[0] = true;
                        callback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    if (left.decrementAndGet() == 0 && !failed[0]) {
                        callback.onSuccess();
                    }
                }
            }));
        }
    }

    @Override
    public void publishDps(String dps, com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum mode, IResultCallback callback) {
        // The publish mode is not consulted; this takes the same per-member path.
        publishDps(dps, callback);
    }

    /** Codes are turned into the members' data point ids through each member's schema. */
    @Override
    public void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback) {
        JSONObject dps = new JSONObject();
        for (String devId : members()) {
            DeviceBean device = com.huawei.hms.adapter.CacheAndLogHelper.cachedDevice(devId);
            if (device == null) {
                continue;
            }
            // Example: a member's schema maps id 1 to code switch, and dpCodes has switch=true,
            // giving {"1":true}. Ids from all cached members go into one object that every member
            // then receives, and with no match an empty object is still sent.
            device.getSchemaMap().forEach((id, schema) -> {
                if (dpCodes.containsKey(schema.getCode())) {
                    dps.put(id, dpCodes.get(schema.getCode()));
                }
            });
        }
        publishDps(dps.toJSONString(), callback);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        ApiParams params = new ApiParams("thing.m.group.dismiss", "1.0");
        params.putPostData("groupId", groupId);
        params.setSessionRequire(true);
        // Session-bound server call; its boolean answer reaches the callback through
        // ThingUser.resultOf.
        business.asyncRequestBoolean(params, ThingUser.resultOf(callback));
    }

    @Override
    public void onDestroy() {
        // Unregisters first so that no new reports are delivered, then releases the request
        // helper.
        unRegisterGroupListener();
        business.onDestroy();
    }
}
