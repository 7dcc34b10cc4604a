/*
 * Runs one device's firmware upgrade against the cloud: requests are built by params(), which adds
 * this service's devId and requires a session, and each cloud answer is handed to the callback
 * given. Status pushes arrive only once registerDevOTAListener has been called, which registers
 * this object with the MQTT server and subscribes to the device topic. onMessage then turns each
 * "upgrade" message into a status bean through statusOf and posts it to every listener on the main
 * thread. A refused upgrade confirm is reported through the same listeners, with the bean marked
 * as a cloud error, and onDestroy empties the listener list and unregisters from MQTT.
 */
package com.calverex.sdk.ota;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.device.ThingDevice;
import com.calverex.sdk.device.bean.UpgradeInfoCheckResult;
import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.calverex.sdk.home.ThingHomeDataManager;
import com.calverex.sdk.user.ThingUser;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo;
import com.calverex.smart.device.bean.FirmwareCheckResult;
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.mqtt.IThingMqttMessageListener;
import com.calverex.smart.interior.mqtt.ThingMqttServer;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One device's firmware upgrade against the cloud: the firmware it has and is offered
 * ("thing.m.device.upgrade.info"), the upgrade's start ("thing.m.device.upgrade.confirm"), and the
 * status the device reports while it upgrades, heard on its MQTT topic as "upgrade" messages
 * ({devId, firmwareType, status, progress, remainTime, errorCode, errorMsg}).
 */
public class ThingOTAService extends Business implements IThingOTAService, IThingMqttMessageListener {
    /**
     * The device every request built by params() carries; confirmWarningUpgradeTask is the
     * exception and sends the devId it is given.
     */
    private final String devId;
    /**
     * Copy-on-write, so a delivery loop can run while listeners are added or the list is cleared;
     * an empty list also tells registerDevOTAListener that MQTT registration is still to be done.
     */
    private final List<IDevOTAListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so status heard over MQTT reaches listeners on the main thread;
     * the confirm-failure path in startFirmwareUpgrade calls the listeners directly instead.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public ThingOTAService(String devId) {
        this.devId = devId;
    }

    /**
     * Each API passes its own version; for example the upgrade info request uses "1.2" and the
     * batch check uses "2.0".
     */
    private ApiParams params(String api, String version) {
        ApiParams params = new ApiParams(api, version);
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        return params;
    }

    @Override
    public void registerDevOTAListener(IDevOTAListener listener) {
        // Only the first listener registers this object and subscribes to the device topic, with
        // no subscribe callback; later listeners only join the list. After onDestroy clears the
        // list, the next registration does both steps again.
        if (listeners.isEmpty()) {
            ThingMqttServer.getInstance().registerMessageListener(this);
            ThingMqttServer.getInstance().subscribe(ThingDevice.TOPIC_PREFIX + devId, null);
        }
        listeners.add(listener);
    }

    @Override
    public void onMessage(String topic, String message) {
        // The listener is registered with the MQTT server without naming a topic, so messages for
        // any topic other than the prefix plus this devId are dropped here.
        if (!topic.equals(ThingDevice.TOPIC_PREFIX + devId)) {
            return;
        }
        JSONObject msg = JSON.parseObject(message);
        // Only messages whose type is "upgrade" carry upgrade status; other types on the device
        // topic are ignored.
        if (!"upgrade".equals(msg.getString("type"))) {
            return;
        }
        // The bean is built before posting, so the runnable only delivers it; the listener list is
        // read when the runnable runs, not when the message arrives.
        ThingDevUpgradeStatusBean bean = statusOf(msg);
        main.post(() -> {
            for (IDevOTAListener listener : listeners) {
                listener.firmwareUpgradeStatus(bean);
            }
        });
    }

    /** The status number of the wire becomes the status enum (fastjson would read it as an ordinal). */
    static ThingDevUpgradeStatusBean statusOf(JSONObject msg) {
        ThingDevUpgradeStatusBean bean = new ThingDevUpgradeStatusBean();
        bean.setDevId(msg.getString("devId"));
        bean.setFirmwareType(msg.getIntValue("firmwareType"));
        bean.setStatus(DevUpgradeStatusEnum.to(msg.getIntValue("status")));
        // fastjson's getIntValue answers 0 and getString answers null for an absent key, but
        // progress is set to -1 when absent, so that a missing progress is not read as 0%. For
        // example, {"status":2,"progress":40} gives progress 40, and {"status":2} gives progress
        // -1 and remainTime 0.
        bean.setProgress(msg.containsKey("progress") ? msg.getIntValue("progress") : -1);
        bean.setRemainTime(msg.getIntValue("remainTime"));
        bean.setErrorCode(msg.getString("errorCode"));
        bean.setErrorMsg(msg.getString("errorMsg"));
        bean.setStatusText(msg.getString("statusText"));
        return bean;
    }

    /** The device's own firmware versions, as it last told the cloud. */
    @Override
    public void getDeviceLocalFirmwareInfo(IThingDataCallback<List<UpgradeInfoBean>> callback) {
        // Sends the same request as the plain info query, with no extra arguments, so both answers
        // come from one cloud call.
        getFirmwareUpgradeInfo(null, callback);
    }

    @Override
    public void getFirmwareUpgradeInfo(IThingDataCallback<List<UpgradeInfoBean>> callback) {
        getFirmwareUpgradeInfo(null, callback);
    }

    /** extArgs (e.g. versions and types of a device the cloud cannot reach) go along with the request. */
    @Override
    public void getFirmwareUpgradeInfo(Map<String, String> extArgs, IThingDataCallback<List<UpgradeInfoBean>> callback) {
        // Each extArgs entry becomes its own post field beside devId.
        ApiParams params = params("thing.m.device.upgrade.info", "1.2");
        if (extArgs != null) {
            for (Map.Entry<String, String> e : extArgs.entrySet()) {
                params.putPostData(e.getKey(), e.getValue());
            }
        }
        // The answer is parsed as FirmwareUpgradeInfoBean elements and then copied into a
        // List<UpgradeInfoBean>. When the callback is null, both the answer and any error are
        // dropped.
        asyncArrayList(params, FirmwareUpgradeInfoBean.class, new ResultListener<ArrayList<FirmwareUpgradeInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<FirmwareUpgradeInfoBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<FirmwareUpgradeInfoBean> result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(new ArrayList<>(result));
                }
            }
        });
    }

    @Override
    public void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback) {
        getFirmwareUpgradeInfo(null, callback);
    }

    @Override
    public void getFirmwareUpgradeInfo(Map<String, String> extArgs, IGetOtaInfoCallback callback) {
        // Adapts the data callback to IGetOtaInfoCallback, whose onFailure receives the error code
        // and message. Unlike the data-callback overloads, this callback must not be null.
        getFirmwareUpgradeInfo(extArgs, new IThingDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    /** Asks the cloud to upgrade each offered firmware of the list; the device reports the run. */
    @Override
    public void startFirmwareUpgrade(List<UpgradeInfoBean> firmwareList) {
        // There is no callback, so the caller learns of each upgrade's run only through the OTA
        // listeners; a null list sends nothing.
        if (firmwareList == null) {
            return;
        }
        for (UpgradeInfoBean firmware : firmwareList) {
            // Only entries with upgrade status 1 are confirmed, and each one is a separate request
            // carrying its firmware type. For example, a list with type 0 at status 1 and type 9
            // at status 0 sends one confirm, for type 0.
            if (firmware.getUpgradeStatus() != 1) {
                continue;
            }
            ApiParams params = params("thing.m.device.upgrade.confirm", "1.0");
            params.putPostData("type", firmware.getType());
            asyncRequestBoolean(params, new ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                    // A wire-shaped message is built so that statusOf can be reused. It has no
                    // progress key, so progress comes out as -1; status is FAILURE's number, and
                    // setCloudError lets listeners tell this refusal from a status the device
                    // itself reported.
                    JSONObject failure = new JSONObject();
                    failure.put("devId", devId);
                    failure.put("firmwareType", firmware.getType());
                    failure.put("status", DevUpgradeStatusEnum.FAILURE.getStatus());
                    failure.put("errorCode", response.getErrorCode());
                    failure.put("errorMsg", response.getErrorMsg());
                    ThingDevUpgradeStatusBean bean = statusOf(failure);
                    bean.setCloudError(true);
                    for (IDevOTAListener listener : listeners) {
                        listener.firmwareUpgradeStatus(bean);
                    }
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                }
            });
        }
    }

    /** Cancels an upgrade that waits for the device (a sleeping device that has not woken). */
    @Override
    public void cancelFirmwareUpgrade(int type, IResultCallback callback) {
        ApiParams params = params("thing.m.device.upgrade.cancel", "1.0");
        params.putPostData("type", type);
        // ThingUser.resultOf ignores the answer's value, and passes only success or the error code
        // and message; it accepts a null callback.
        asyncRequestBoolean(params, ThingUser.resultOf(callback));
    }

    @Override
    public void getUpgradeProgress(IThingDataCallback<ThingDevUpgradeStatusBean> callback) {
        // The status answer is read as raw JSON and run through statusOf, just like an MQTT
        // message, so absent fields get the same defaults, including progress -1.
        asyncRequest(params("thing.m.device.upgrade.status", "1.0"), new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                if (callback != null) {
                    ThingDevUpgradeStatusBean bean = statusOf(result);
                    // Status 0: no upgrade under way, so there is no task status to report.
                    if (result.getIntValue("status") == 0) {
                        bean.setStatus(null);
                    }
                    callback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void startBatchFirmwareUpgrade(List<String> devIds, IThingResultCallback<BatchFirmwareConfirmInfo> callback) {
        ApiParams params = params("thing.m.device.upgrade.batch.confirm", "1.0");
        // The device list goes as one post field holding a JSON array string, beside the devId
        // that params() adds. The callback must not be null.
        params.putPostData("devIds", JSON.toJSONString(devIds));
        asyncRequest(params, BatchFirmwareConfirmInfo.class, new ResultListener<BatchFirmwareConfirmInfo>() {
            @Override
            public void onFailure(BusinessResponse response, BatchFirmwareConfirmInfo result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, BatchFirmwareConfirmInfo result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    /** The devices of this one's kind that can take the same upgrade together with it. */
    @Override
    public void checkBatchFirmwareUpgradeInfo(IThingDataCallback<FirmwareCheckResult> callback) {
        // The answer is read by hand: an absent supportGroup gives false, each deviceList entry is
        // reduced to its devId string, and a missing deviceList adds nothing. The callback must
        // not be null.
        asyncRequest(params("m.thing.firmware.upgrade.info.get", "2.0"), new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                FirmwareCheckResult check = new FirmwareCheckResult();
                check.setSupportGroup(result.getBooleanValue("supportGroup"));
                JSONArray devices = result.getJSONArray("deviceList");
                for (int i = 0; devices != null && i < devices.size(); i++) {
                    check.getDeviceList().add(devices.getJSONObject(i).getString("devId"));
                }
                callback.onSuccess(check);
            }
        });
    }

    /** A device out of the cloud's reach cannot take an upgrade through it (code 5020). */
    @Override
    public UpgradeInfoCheckResult preCheckDeviceCanBeUpgrade(List<UpgradeInfoBean> upgradeInfoBeans) {
        // Makes no request: it reads the home data cache only. A device that is not cached, or
        // that is cloud-online, leaves the result as its constructor made it.
        UpgradeInfoCheckResult result = new UpgradeInfoCheckResult();
        DeviceBean device = ThingHomeDataManager.getInstance().getDeviceBean(devId);
        if (device != null && !device.isCloudOnline()) {
            result.setResult(false);
            result.setCode("5020");
        }
        return result;
    }

    @Override
    public void confirmWarningUpgradeTask(String devId, boolean isContinue) {
        // Built without params() because the devId comes from the argument, not from this service.
        // No listener is passed, so the caller gets no answer.
        ApiParams params = new ApiParams("thing.m.device.upgrade.warning.confirm", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("confirm", isContinue);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, null);
    }

    @Override
    public void changeAutoUpgradeSwitchState(int state, IResultCallback callback) {
        ApiParams params = params("thing.m.device.auto.upgrade.switch.set", "1.0");
        // The state integer is sent unchanged as the "value" field.
        params.putPostData("value", state);
        asyncRequestBoolean(params, ThingUser.resultOf(callback));
    }

    @Override
    public void getAutoUpgradeSwitchState(IThingDataCallback<Integer> callback) {
        // The answer is parsed as an Integer and passed on unchanged; the callback must not be
        // null.
        asyncRequest(params("thing.m.device.auto.upgrade.switch.get", "1.0"), Integer.class, new ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse response, Integer result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Integer result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The list is emptied first, so any later registerDevOTAListener sees it empty and
        // registers with MQTT and subscribes again.
        listeners.clear();
        ThingMqttServer.getInstance().unRegisterMessageListener(this);
        super.onDestroy();
    }
}
