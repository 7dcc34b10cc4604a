/*
 * Bridges CloudPush topics to the app's message listeners through one shared instance. Each
 * subscribed topic holds one callback registered with CloudPush. A message arriving on any such
 * topic goes to every listener, and the listeners tell topics apart themselves. Status callbacks
 * hear of a connection as soon as they register, and subscribe and unSubscribe report success at
 * once.
 */
package com.calverex.smart.interior.mqtt;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import cloud.CloudPush;

/**
 * The MQTT link over the cloud stand-in's topic board (stubs/cloud/CloudPush): a subscription
 * hands each message of its topic to the registered message listeners.
 */
public class ThingMqttServer implements IThingMqttServer {
    private static final String TAG = "ThingMqttServer";
    private static final ThingMqttServer INSTANCE = new ThingMqttServer();
    private final Map<String, BiConsumer<String, String>> subscriptions = new ConcurrentHashMap<>();
    private final List<IMqttServerStatusCallback> statusCallbacks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IThingMqttMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static ThingMqttServer getInstance() {
        return INSTANCE;
    }

    @Override
    public void subscribe(String topic, IResultCallback callback) {
        // computeIfAbsent calls CloudPush only for a topic not yet in the map, so subscribing
        // twice neither doubles delivery nor fails, and the callback still hears success.
        subscriptions.computeIfAbsent(topic, t -> {
            BiConsumer<String, String> subscriber = this::deliver;
            CloudPush.subscribe(t, subscriber);
            return subscriber;
        });
        L.d(TAG, "subscribed " + topic);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void unSubscribe(String topic, IResultCallback callback) {
        // Removing from the map first returns the exact object that was given to CloudPush, which
        // the unsubscribe needs. An unknown topic skips CloudPush but still reports success.
        BiConsumer<String, String> subscriber = subscriptions.remove(topic);
        if (subscriber != null) {
            CloudPush.unsubscribe(topic, subscriber);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isSubscribed(String topic) {
        return subscriptions.containsKey(topic);
    }

    /** Drops every subscription, as on logout. */
    public void unSubscribeAll() {
        // The ConcurrentHashMap key view tolerates the removals that unSubscribe makes during this
        // loop.
        for (String topic : subscriptions.keySet()) {
            unSubscribe(topic, null);
        }
    }

    @Override
    public void registerMqttCallback(IMqttServerStatusCallback callback) {
        statusCallbacks.add(callback);
        callback.onConnectSuccess();
    }

    @Override
    public void unRegisterMqttCallback(IMqttServerStatusCallback callback) {
        statusCallbacks.remove(callback);
    }

    @Override
    public void registerMessageListener(IThingMqttMessageListener listener) {
        // A listener registered again (each home loaded follows its topic) still hears each message once.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void unRegisterMessageListener(IThingMqttMessageListener listener) {
        listeners.remove(listener);
    }

    private void deliver(String topic, String message) {
        // The loop runs over a snapshot of the copy-on-write list, so a listener that registers or
        // unregisters while handling a message does not disturb this pass.
        for (IThingMqttMessageListener listener : listeners) {
            listener.onMessage(topic, message);
        }
    }
}
