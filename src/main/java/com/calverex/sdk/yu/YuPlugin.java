/*
 * Bridges the host SDK's device events to a Yu message channel: device additions, removals, status
 * changes and dp updates that concern Yu devices are forwarded over an IYuChannel built on demand.
 * The channel lives in the volatile mqtt field. getMqttChannel creates it only while
 * YuDeviceManager reports a Yu product, whereas getYuChannel and isYuOnline read the field without
 * creating it. init must run first, in the app's main process, to hook the login, logout, MQTT
 * connection and event-bus callbacks. Subscriptions are set up either by initYuChannelForBusiness
 * or by onMeshChanged, and onMeshChanged is skipped once the business flag is on.
 */
package com.calverex.sdk.yu;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.YuDeviceManager;
import com.calverex.sdk.device.YuMeshCache;
import com.calverex.sdk.device.YuMqttChannel;
import com.calverex.sdk.device.YuStateBusiness;
import com.calverex.sdk.yu.api.IYuChannel;
import com.calverex.sdk.yu.api.IYuNodeQueryListener;
import com.calverex.sdk.yu.api.IYuPlugin;
import com.calverex.sdk.yu.bean.SpaceInfo;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.event.NetWorkStatusEvent;
import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.android.base.utils.ProcessUtils;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.event.ForeGroundStatusEvent;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.callback.ILoginSuccessListener;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.mqtt.IMqttServerStatusCallback;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IDevExtendListener;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.Map;
import java.util.Set;

@ThingComponentsService(IYuPlugin.class)
@Keep
public class YuPlugin extends AbstractComponentService implements IYuPlugin, ForeGroundStatusEvent, NetWorkStatusEvent {
    /**
     * Built once in init and then reused, so a later init call registers the same listener
     * instance again rather than a new one.
     */
    private IDevListener devListener;

    private final String TAG = "Yu_J_Plugin";

    /**
     * Handles MQTT server connection outcomes: a failure tears down the current channel and a
     * success resubscribes and resyncs it. registerMqttConnectCallback registers it from several
     * entry points.
     */
    private final IMqttServerStatusCallback mqttServerStatusCallback = new IMqttServerStatusCallback() {
        @Override
        public void onConnectError(String errorCode, String errorMsg) {
            L.e(TAG, "mqtt connect error: " + errorCode + "," + errorMsg);
            // getMqttChannel returns null when there is no Yu product, and the release is skipped
            // in that case.
            if (getMqttChannel() != null) {
                getMqttChannel().release();
            }
        }

        @Override
        public void onConnectSuccess() {
            L.i(TAG, "mqtt onConnectSuccess");
            // When getMqttChannel returns null, the dereference throws and the empty catch absorbs
            // it, as it does any exception from subscribeAndSync.
            try {
                getMqttChannel().subscribeAndSync();
            } catch (Exception e) {
            }
        }
    };
    /**
     * Cached session id used as the channel's client id. getClientId fills it lazily and
     * releaseMqttOnly clears it.
     */
    private String clientId;
    /**
     * After each login the connection callback is registered again, so the new session's MQTT
     * connection reports to this plugin.
     */
    private final ILoginSuccessListener loginSuccessCallback = new ILoginSuccessListener() {
        @Override
        public void loginSuccess() {
            L.d(TAG, "login success callback");
            registerMqttConnectCallback();
        }
    };
    /**
     * The current channel, or null before first use and after release. It is volatile so that the
     * unsynchronized readers getYuChannel and isYuOnline see writes made under the object lock.
     */
    private volatile IYuChannel mqtt;

    /**
     * elapsedRealtime of the last foreground resync. It starts at construction time, so foreground
     * events in the first 30 seconds after construction are ignored.
     */
    private volatile long lastResetTimestamp;

    public YuPlugin() {
        lastResetTimestamp = SystemClock.elapsedRealtime();
    }

    @Override
    public void init(Application application) {
        init();
    }

    private String getClientId() {
        // If the IBaseUser service is absent, the id stays null and the lookup is tried again on
        // the next call.
        if (clientId == null) {
            IBaseUser baseUser = PluginManager.service(IBaseUser.class);
            if (baseUser != null) {
                clientId = baseUser.getSid();
            }
        }
        return clientId;
    }

    public static IThingDevicePlugin getDevicePlugin() {
        return PluginManager.service(IThingDevicePlugin.class);
    }

    /**
     * Serializes the device's cached dps to JSON. Returns null when the device or its dps map is
     * missing from the device list cache. Supplies the current values when a device is reported
     * online.
     */
    public static String getDps(String devId) {
        DeviceRespBean deviceRespBean = getDevicePlugin().getDevListCacheManager().getDevRespBean(devId);
        if (deviceRespBean != null) {
            Map<String, Object> dps = deviceRespBean.getDps();
            if (dps != null) {
                return JSON.toJSONString(dps);
            }
        }
        return null;
    }

    /**
     * Does nothing when no channel can be made. Otherwise it records the mesh and maps each
     * supported device to it before subscribing. The mesh id is added to the caller's set after
     * putMeshDevices, so it is subscribed but not mapped to itself. For mesh m1 and devices
     * {d1,d2}, subscribe receives m1 and {d1,d2,m1}.
     */
    private void initYuChannel(SigMeshBean bean, Set<String> supportDevId) {
        IYuChannel mqttChannel = getMqttChannel();
        if (mqttChannel != null) {
            YuMeshCache.INSTANCE.putMesh(bean.getMeshId(), bean);
            YuMeshCache.INSTANCE.putMeshDevices(supportDevId, bean.getMeshId());
            supportDevId.add(bean.getMeshId());
            mqttChannel.subscribe(bean.getMeshId(), supportDevId);
        }
    }

    /**
     * True only when the BLE plugin service exists and reports the device as locally online.
     */
    public static boolean isBleOnline(String devId) {
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        return plugin != null && plugin.getThingBleManager().isBleLocalOnline(devId);
    }

    /**
     * Direct reachability here means BLE local reachability only.
     */
    public static boolean isDirectOnline(String devId) {
        return isBleOnline(devId);
    }

    private void registerMqttConnectCallback() {
        // Skipped when the MQTT plugin service is not available.
        IThingMqttPlugin plugin = PluginManager.service(IThingMqttPlugin.class);
        if (plugin != null) {
            plugin.getMqttServerInstance().registerMqttCallback(mqttServerStatusCallback);
        }
    }

    /**
     * Clearing the field makes the next getMqttChannel build a new channel. The cached client id
     * is cleared too, so that channel reads the current sid.
     */
    private synchronized void releaseMqttOnly() {
        L.i(TAG, "to release mqtt ");
        if (mqtt != null) {
            mqtt.release();
            mqtt = null;
        }
        clientId = null;
    }

    /**
     * Only logs; mesh switches are handled in onMeshChanged.
     */
    @Override
    public void changeMesh() {
        L.i(TAG, "changeMesh");
    }

    @Override
    public void dependencies() {
    }

    /**
     * Sets the business flag that makes onMeshChanged return early.
     */
    @Override
    public void enableBusiness() {
        YuDeviceManager.INSTANCE.setBusinessEnabled(true);
    }

    @Override
    public void globalEnable(boolean enabled) {
        YuDeviceManager.INSTANCE.setGlobalEnabled(enabled);
    }

    /**
     * Returns early with nothing registered when the application context is unavailable or when
     * the process name differs from the package name, that is, outside the main process.
     */
    @Override
    public void init() {
        L.i(TAG, "init func");
        Context context = ThingBaseSdk.getApplication();
        if (context == null) {
            L.i(TAG, "app not ready");
            return;
        }
        String processName = ProcessUtils.getProcessName(context);
        if (processName == null || !TextUtils.equals(processName, context.getPackageName())) {
            L.i(TAG, "process not match " + processName + "," + context.getPackageName());
            return;
        }
        // On logout the channel is released and the cached client id is cleared. On login the MQTT
        // callback is registered again.
        IThingUserListenerPlugin plugin = PluginManager.service(IThingUserListenerPlugin.class);
        if (plugin != null) {
            plugin.registerLogoutListener(() -> {
                L.d(TAG, "logout callback");
                release();
            });
            plugin.registerLoginSuccessListener(loginSuccessCallback);
        }
        registerMqttConnectCallback();
        if (devListener == null) {
            devListener = new IDevExtendListener() {
                @Override
                public void onAdded(String devId) {
                    // Every non-empty id goes into the mesh cache. The lookups below decide only
                    // whether a subscription follows.
                    if (TextUtils.isEmpty(devId)) return;

                    L.i(TAG, "onAdded: " + devId);
                    YuMeshCache.INSTANCE.addDevice(devId);

                    DeviceRespBean deviceRespBean = YuDeviceManager.INSTANCE.getDeviceRespBean(devId);
                    if (deviceRespBean == null) {
                        L.i(TAG, "onAdded: deviceRespBean is null for " + devId);
                        return;
                    }

                    ProductBean productBean = YuDeviceManager.INSTANCE.getProductBean(deviceRespBean.getProductId(), deviceRespBean.getProductVer());
                    if (productBean == null) {
                        L.i(TAG, "onAdded: productBean is null for " + devId);
                        return;
                    }

                    // The device's Yu status is checked only after the product query succeeds. A
                    // failed query only logs and leaves the device unsubscribed.
                    YuDeviceManager.INSTANCE.queryProduct(productBean, new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            L.w(TAG, "onAdded: queryProduct error for " + devId + ", " + s + ", " + s1);
                        }

                        @Override
                        public void onSuccess() {
                            if (YuDeviceManager.INSTANCE.isYuDevice(devId)) {
                                L.i(TAG, "onAdded: device enabled for yu " + devId);
                                // Uses the existing channel without creating one, so a device
                                // added before any channel exists is not subscribed here.
                                IYuChannel yuChannel = getYuChannel(YuPlugin.this);
                                if (yuChannel != null) {
                                    yuChannel.subscribe(devId);
                                }
                            } else {
                                L.i(TAG, "onAdded: device not enabled for yu " + devId);
                            }
                        }
                    });
                }

                @Override
                public void onDpUpdate(String devId, String dps, @Nullable Map<String, Long> map, int from) {
                    // Only dp updates that come from local (from == 1), for Yu devices that are
                    // BLE-reachable, are forwarded, and the optional map is passed through
                    // unchanged.
                    if (TextUtils.isEmpty(devId) || !YuDeviceManager.INSTANCE.isYuDevice(devId)) {
                        return;
                    }
                    // Only dps that came from local are reported over the Yu channel
                    if (from != 1) {
                        L.d(TAG, "from = " + from + ", not from local, do not report the dps.");
                        return;
                    }

                    // A null channel means none has been built yet. A dp report never creates one.
                    if (getYuChannel(YuPlugin.this) == null) {
                        L.d(TAG, "mqtt is null, do not report the dps.");
                        return;
                    }

                    if (YuDeviceManager.INSTANCE.isYuDevice(devId) && isDirectOnline(devId)) {
                        L.i(TAG, "report dps over yu channel:" + devId + " dps:" + dps);
                        getYuChannel(YuPlugin.this).reportDps(devId, dps, map);
                    }
                }

                @Override
                public void onRemoved(String devId) {
                    if (TextUtils.isEmpty(devId)) return;
                    // The cache entry is dropped for every removed id. Yu devices are also
                    // reported offline with no dps.
                    YuMeshCache.INSTANCE.removeDevice(devId);
                    if (YuDeviceManager.INSTANCE.isYuDevice(devId)) {
                        IYuChannel yuChannel = getYuChannel(YuPlugin.this);
                        if (yuChannel != null) {
                            yuChannel.onlineStatusChanged(devId, false, null);
                        }
                    }
                }

                @Override
                public void onStatusChanged(String devId, boolean online, int from) {
                    // Ignores empty ids and non-Yu devices before reading the channel, and a null
                    // channel ends handling.
                    if (TextUtils.isEmpty(devId) || !YuDeviceManager.INSTANCE.isYuDevice(devId)) {
                        return;
                    }

                    L.i(TAG, "onStatusChanged: " + devId + " " + online + " " + from);
                    IYuChannel yuChannel = getYuChannel(YuPlugin.this);
                    if (yuChannel == null) {
                        return;
                    }
                    // 设备数据是local提供的
                    if (from == 1) {
                        // For local data, going online moves the device from the Yu path to local
                        // handling and reports it online with its cached dps. Going offline
                        // reports it offline with no dps.
                        if (online) {
                            yuChannel.offlineYuAndAddLocalDevice(devId);
                            getYuChannel(YuPlugin.this).onlineStatusChanged(devId, true, getDps(devId));
                        } else {
                            yuChannel.onlineStatusChanged(devId, false, null);
                        }
                    } else {
                        // For other sources, BLE reachability decides. Unreachable devices are
                        // removed from local handling. Reachable ones that the channel does not
                        // yet count as locally online are switched to local and reported online,
                        // for example a non-local status event for a device still connected over
                        // BLE.
                        if (!isDirectOnline(devId)) {
                            getYuChannel(YuPlugin.this).removeLocal(devId);
                        } else if (!getYuChannel(YuPlugin.this).isLocalOnline(devId)) {
                            getYuChannel(YuPlugin.this).offlineYuAndAddLocalDevice(devId);
                            getYuChannel(YuPlugin.this).onlineStatusChanged(devId, true, getDps(devId));
                        }
                    }
                }
            };
        }
        // Hooks the device listener into global device events, and this object into the event bus
        // for the two onEvent methods.
        PluginManager.service(IThingDevicePlugin.class)
                .getEventCenter().registerGlobalDevListener(devListener);
        ThingSmartSdk.getEventBus().register(this);
        L.i(TAG, "init success");
    }

    @Override
    public void initYuChannelForBusiness(SpaceInfo spaceInfo) {
        // Returns without touching any flag when there is no space info or its device id list is
        // empty.
        if (spaceInfo == null || spaceInfo.getDevIds().isEmpty()) {
            L.i(TAG, "initChannel: no mesh or devIds");
            return;
        }
        // Setting the business flag makes later onMeshChanged calls return early, so subscriptions
        // come from this space's mesh bean instead.
        enableBusiness();
        globalEnable(true);
        registerMqttConnectCallback();
        YuDeviceManager.INSTANCE.querySupportDevices(new YuDeviceManager.SupportDevicesCallback() {
            @Override
            public void onSupportDevices(@NonNull Set<String> supportDevId) {
                // An empty supported set leaves the channel untouched.
                if (supportDevId.isEmpty()) {
                    L.i(TAG, "onMeshChanged: no support device");
                    return;
                }
                L.i(TAG, "onMeshChanged: support " + supportDevId);
                initYuChannel(spaceInfo.getMeshBean(), supportDevId);
            }
        });
    }

    /**
     * Reads the field directly, without the lock or lazy creation, so it may return null.
     */
    public static IYuChannel getYuChannel(YuPlugin plugin) {
        return plugin.mqtt;
    }

    @Override
    public synchronized IYuChannel getMqttChannel() {
        // Synchronized so that concurrent callers share one channel. Returns null without building
        // anything while no Yu product is known. Otherwise it builds the channel once, with the
        // client id current at that moment.
        if (!YuDeviceManager.INSTANCE.hasYuProduct()) {
            L.i(TAG, "no yu product, do not start yu channel.");
            return null;
        }
        if (this.mqtt == null) {
            this.mqtt = new YuMqttChannel(getClientId());
        }
        return mqtt;
    }

    @Override
    public boolean isReady() {
        // Reports ready unconditionally, even before init has run.
        return true;
    }

    @Override
    public boolean isYuOnline(String devId) {
        // Does not create a channel, and returns false when none exists.
        return mqtt != null && mqtt.isYuOnline(devId);
    }

    @Override
    public void onEvent(ForeGroundStatusModel event) {
        if (L.getLogStatus()) {
            L.d(TAG, "OnForeGroundChange: " + event.isForeground());
        }
        if (event.isForeground()) {
            // Allows at most one resync per 30,000 ms. With the last reset at 5,000, a foreground
            // event at 20,000 (gap 15,000) is ignored. One at 40,000 (gap 35,000) resyncs and
            // moves the timestamp to 40,000.
            if (SystemClock.elapsedRealtime() - lastResetTimestamp < 10 * 1000 * 3) {
                L.d(TAG, "last reset time lower than 10 seconds.");
                return;
            }
            lastResetTimestamp = SystemClock.elapsedRealtime();
            IYuChannel mqtt = getMqttChannel();
            if (mqtt != null) {
                mqtt.subscribeAndSync();
            }
        }
    }

    @Override
    public void onEvent(NetWorkStatusEventModel event) {
        // Only logs the network state; no other action follows.
        if (L.getLogStatus()) {
            L.d(TAG, "OnNetChange: " + event.isAvailable());
        }
    }

    @Override
    public void onMeshChanged(SigMeshBean bean) {
        // The business path takes precedence: once enableBusiness has run, mesh changes no longer
        // set up subscriptions.
        if (YuDeviceManager.INSTANCE.isBusinessEnabled()) {
            L.i(TAG, "business flag is true, do not init channel.");
            return;
        }
        // A null bean is ignored apart from the flag check above.
        if (bean != null) {
            registerMqttConnectCallback();
            YuDeviceManager.INSTANCE.querySupportDevices(new YuDeviceManager.SupportDevicesCallback() {
                @Override
                public void onSupportDevices(@NonNull Set<String> supportDevId) {
                    if (supportDevId.isEmpty()) {
                        L.i(TAG, "onMeshChanged: no support device");
                        return;
                    }
                    L.i(TAG, "onMeshChanged: support " + supportDevId);
                    initYuChannel(bean, supportDevId);
                }
            });
        }
    }

    @Override
    public void queryOtherNodes(String devId, IYuNodeQueryListener listener) {
        L.i(TAG, "queryOtherNodes");
        // May build the channel. With no Yu product the query is dropped, and the listener is
        // never called from here.
        IYuChannel mqtt = getMqttChannel();
        if (mqtt != null) {
            mqtt.queryOtherNodes(devId, listener);
        }
    }

    @Override
    public synchronized void release() {
        L.i(TAG, "to stop ");
        releaseMqttOnly();
    }

    @Override
    public void saveYuDeviceState(String devId, int yuState, IResultCallback callback) {
        L.i(TAG, "saveYuDeviceState: " + devId);
        // A device that is not a user-intent device gets an immediate CAN_NOT_SAVE_STATE error,
        // and no request is sent.
        if (!YuDeviceManager.INSTANCE.isUserIntentDevice(devId)) {
            L.i(TAG, "saveYuDeviceState: not user intent device.");
            if (callback != null) {
                callback.onError("CAN_NOT_SAVE_STATE", "this product can't set Yu state.");
            }
            return;
        }
        // On success the caller is notified before the state is pushed over the channel, and
        // getMqttChannel may create the channel at that point.
        new YuStateBusiness().saveYuState(devId, yuState, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {
                if (callback != null) {
                    // The error code and message come from the business response, not from the
                    // errorMsg parameter.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String errorMsg) {
                // The state is pushed over the channel whether or not a callback was supplied.
                if (callback != null) {
                    callback.onSuccess();
                }
                IYuChannel mqttChannel = getMqttChannel();
                if (mqttChannel != null) {
                    mqttChannel.sendYuState(devId, yuState);
                }
            }
        });
    }

    @Override
    public void setEnabledPid(String pid) {
        L.i(TAG, "setEnabledPid: " + pid);
        // The pid is stored in YuDeviceManager; the plugin keeps no copy of it.
        YuDeviceManager.INSTANCE.setEnabledPid(pid);
    }

    @Override
    public void syncYu() {
        L.i(TAG, "syncYu");
        IYuChannel mqtt = getMqttChannel();
        if (mqtt != null) {
            mqtt.subscribeAndSync();
        }
    }

    @Override
    public void syncYuDevice(String devId) {
        L.i(TAG, "syncDevice: " + devId);
        IYuChannel mqtt = getMqttChannel();
        if (mqtt != null) {
            // Subscribes on demand so that sync runs on a subscribed device. Nothing happens when
            // no channel can be made.
            if (!mqtt.isSubscribed(devId)) {
                mqtt.subscribe(devId);
            }
            mqtt.sync(devId);
        }
    }
}
