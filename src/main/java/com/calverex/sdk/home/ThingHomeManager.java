/*
 * A singleton front for the user's homes. Queries, creation and invite joins go to a HomeModel
 * created lazily on first use. Change listeners hear of a home added after a successful create,
 * and of removal or info changes through the package-level notify methods. addStatusListener also
 * subscribes to that home's topic on ThingMqttServer. onMessage then updates cached device beans
 * in ThingHomeDataManager and posts device added or removed events to the main thread.
 */
package com.calverex.sdk.home;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.interior.mqtt.IThingMqttMessageListener;
import com.calverex.smart.interior.mqtt.ThingMqttServer;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's homes through HomeModel; home change listeners, and home status listeners fed by
 * the homes' MQTT topics ("m/ug/GID").
 */
public class ThingHomeManager implements IThingHomeManager, IThingMqttMessageListener {
    private static final ThingHomeManager INSTANCE = new ThingHomeManager();
    /**
     * Copy-on-write, so listeners may register or unregister while a notify loop is walking the
     * list.
     */
    private final List<IThingHomeChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    /**
     * One list per home id, created on the first addStatusListener; removeStatusListener empties
     * the list but leaves its entry in the map.
     */
    private final Map<Long, List<IThingHomeStatusListener>> statusListeners = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so listener calls posted through it run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private HomeModel model;

    public static ThingHomeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls build a single HomeModel; ThingSmartNetWork's
     * app context must be available by then.
     */
    private synchronized HomeModel model() {
        if (model == null) {
            model = new HomeModel(com.calverex.smart.android.network.ThingSmartNetWork.getAppContext(), new SafeHandler(Looper.getMainLooper()));
        }
        return model;
    }

    @Override
    public void queryHomeList(IThingGetHomeListCallback callback) {
        model().queryHomeList(callback);
    }

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, final IThingHomeResultCallback callback) {
        model().createHome(name, lon, lat, geoName, rooms, new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // The caller's onSuccess and every onHomeAdded run together in one main-thread
                // task, with the caller first.
                main.post(() -> {
                    callback.onSuccess(bean);
                    for (IThingHomeChangeListener listener : changeListeners) {
                        listener.onHomeAdded(bean.getHomeId());
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Errors pass straight through on whatever thread the model calls back on.
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void joinHomeByInviteCode(String code, IResultCallback callback) {
        model().joinHomeByInviteCode(code, callback);
    }

    @Override
    public void registerThingHomeChangeListener(IThingHomeChangeListener listener) {
        changeListeners.add(listener);
    }

    @Override
    public void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Runs on the caller's thread; nothing is posted to main here.
     */
    void notifyRemoved(long homeId) {
        for (IThingHomeChangeListener listener : changeListeners) {
            listener.onHomeRemoved(homeId);
        }
    }

    void notifyInfoChanged(long homeId) {
        for (IThingHomeChangeListener listener : changeListeners) {
            listener.onHomeInfoChanged(homeId);
        }
    }

    void addStatusListener(long homeId, IThingHomeStatusListener listener) {
        // computeIfAbsent creates a home's list at most once, even when two threads add at the
        // same time.
        statusListeners.computeIfAbsent(homeId, id -> new CopyOnWriteArrayList<>()).add(listener);
        // Every add registers and subscribes again, even when the home already has listeners.
        follow(homeId);
    }

    void removeStatusListener(long homeId, IThingHomeStatusListener listener) {
        List<IThingHomeStatusListener> list = statusListeners.get(homeId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Follows a loaded home's topic: its cached devices take the pushed data points and states. */
    void follow(long homeId) {
        ThingMqttServer.getInstance().registerMessageListener(this);
        ThingMqttServer.getInstance().subscribe("m/ug/" + homeId, null);
    }

    /**
     * A home's topic updates its cached devices; a device added to or removed from it reaches that
     * home's status listeners.
     */
    @Override
    public void onMessage(String topic, String message) {
        // Once registered, this listener receives messages from every topic, so anything outside
        // the home prefix is ignored.
        if (!topic.startsWith("m/ug/")) {
            return;
        }
        // substring(5) drops the five-character prefix "m/ug/". Example: "m/ug/42" looks up the
        // listeners for home 42.
        List<IThingHomeStatusListener> list = statusListeners.get(Long.parseLong(topic.substring(5)));
        JSONObject msg = JSON.parseObject(message);
        // Data point and online updates apply only to a device already in the shared cache.
        com.calverex.smart.sdk.bean.DeviceBean device = ThingHomeDataManager.getInstance().getDeviceBean(msg.getString("devId"));
        // Pushed data points are merged into the device's existing dps map, and only when that map
        // is not null.
        if (device != null && "dp".equals(msg.getString("type")) && device.getDps() != null) {
            device.getDps().putAll(msg.getJSONObject("dps"));
        } else if (device != null && "online".equals(msg.getString("type"))) {
            device.setIsOnline(msg.getBooleanValue("online"));
        }
        // Added and removed events do not depend on the device cache, so a device not yet cached
        // still reaches the listeners.
        boolean added = "added".equals(msg.getString("type"));
        if (list != null && (added || "removed".equals(msg.getString("type")))) {
            // The list is captured when the message arrives; since it is copy-on-write, the posted
            // loop walks a stable view.
            main.post(() -> {
                for (IThingHomeStatusListener listener : list) {
                    if (added) {
                        listener.onDeviceAdded(msg.getString("devId"));
                    } else {
                        listener.onDeviceRemoved(msg.getString("devId"));
                    }
                }
            });
        }
    }
}
