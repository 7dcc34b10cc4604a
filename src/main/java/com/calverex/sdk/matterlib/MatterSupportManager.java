/*
 * Process-wide singleton that brokers Matter commissioning through a registered bridge and runs
 * single request-response exchanges with devices over BLE. connectDevice wraps the caller's
 * callback so that isWaitingCommissioning tracks when the app has been asked to commission. The
 * report methods forward results to the bridge only while that flag is set. startTransfer stores
 * one pending callback, device id and channel, registers bleDataListener and arms a timeout; the
 * first matching frame or the timeout settles it through handleResponse or failPending. connectBle
 * follows the same timeout pattern for a forced BLE connection, and every arm or settle clears all
 * messages on the one shared Handler.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.IMatterBridge;
import com.calverex.sdk.matter.activator.IMatterSupport;
import com.calverex.sdk.matter.api.IMatterSupportCallback;
import com.calverex.sdk.matter.bean.CommissionInfo;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatterSupportManager implements IMatterSupport {

    /**
     * Null until registerMatterSupportBridge is called; bridge-dependent methods check a local
     * copy for null and quietly do nothing without it.
     */
    public IMatterBridge mBridge;

    /**
     * Listeners told of the outcome of a connectDevice flow. Every terminal path clears the list,
     * so listeners must be re-added for each flow.
     */
    public final List<MatterFlowListener> listeners = new ArrayList<>();

    /**
     * True only between the bridge's onRequestAppCommission and the next finish, fail or report
     * call; it decides whether reports reach the bridge.
     */
    public boolean isWaitingCommissioning = false;

    public static final MatterSupportManager INSTANCE = new MatterSupportManager();

    public static final String TAG = "ThingMatterSupport";
    /**
     * Only one transfer can be pending at a time. A new startTransfer overwrites this callback,
     * the device id and the channel without settling the previous callback.
     */
    public ResponseCallback pendingCallback;
    public String deviceId;
    public int channelId;
    /**
     * Main-looper handler that carries both the transfer and the connect timeouts;
     * removeCallbacksAndMessages(null) on it cancels both kinds.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean isBridgeRegistered() {
        return mBridge != null;
    }

    /**
     * With no bridge registered, this returns without ever invoking callback. On finish and on
     * fail, internal listeners are notified before the caller's callback.
     */
    public void connectDevice(Context activity, ConnectDeviceBuilder builder, IMatterSupportCallback callback) {
        IMatterBridge bridge = this.mBridge;
        if (bridge == null) {
            return;
        }
        isWaitingCommissioning = false;
        bridge.connectDevice(activity, builder, new IMatterSupportCallback() {
            @Override
            public void onFail(String code, String error) {
                isWaitingCommissioning = false;
                notifyFail(code, error);
                callback.onFail(code, error);
            }

            @Override
            public void onFinish() {
                isWaitingCommissioning = false;
                notifyFinish();
                callback.onFinish();
            }

            @Override
            public void onRequestAppCommission(CommissionInfo commissionInfo) {
                isWaitingCommissioning = true;
                callback.onRequestAppCommission(commissionInfo);
            }
        });
    }

    @Override
    public void registerMatterSupportBridge(IMatterBridge bridge) {
        mBridge = bridge;
    }

    @Override
    public void unregisterMatterSupportBridge() {
        mBridge = null;
    }

    /**
     * Forwards completion to the bridge only while commissioning was requested, and the bridge's
     * result is only logged. In every case the flag resets and listeners are dropped without being
     * notified.
     */
    public void reportCommissioningComplete(String id) {
        L.d(TAG, "sendCommissioningComplete id :" + id + ", isWaitingCommissioning : " + isWaitingCommissioning);
        if (isWaitingCommissioning) {
            IMatterBridge bridge = this.mBridge;
            if (bridge != null) {
                bridge.sendCommissioningComplete(id, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.i(TAG, "onError() called with: code = [" + code + "], error = [" + error + "]");
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onSuccess: ");
                    }
                });
            }
        }
        isWaitingCommissioning = false;
        listeners.clear();
    }

    /**
     * Same gating as reportCommissioningComplete, passing the error code instead; listeners are
     * cleared without receiving onFail.
     */
    public void reportCommissioningError(String errorCode) {
        L.d(TAG, "sendCommissioningError: " + " isWaitingCommissioning: " + isWaitingCommissioning + ",code: " + errorCode);
        if (isWaitingCommissioning) {
            IMatterBridge bridge = this.mBridge;
            if (bridge != null) {
                bridge.sendCommissioningError(errorCode, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.i(TAG, "onError() called with: code = [" + code + "], error = [" + error + "]");
                    }

                    @Override
                    public void onSuccess() {
                        L.d(TAG, "onSuccess: ");
                    }
                });
            }
        }
        isWaitingCommissioning = false;
        listeners.clear();
    }

    public final void notifyFinish() {
        L.d(TAG, "matterSupportFinish: ");
        // Iterates over a copy so a listener can call removeListener or addListener from onFinish
        // without a ConcurrentModificationException. The list is emptied afterwards, so each
        // listener hears the outcome once.
        List<MatterFlowListener> tempList = new ArrayList<>(listeners);
        for (MatterFlowListener listener : tempList) {
            listener.onFinish();
        }
        listeners.clear();
    }

    public final void notifyFail(String code, String msg) {
        L.d(TAG, "matterSupportFail() called with: code = [" + code + "], msg = [" + msg + "]");
        // Same copy, iterate and clear pattern as notifyFinish.
        List<MatterFlowListener> tempList = new ArrayList<>(listeners);
        for (MatterFlowListener listener : tempList) {
            listener.onFail(code, msg);
        }
        listeners.clear();
    }

    public void removeListener(MatterFlowListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public void addListener(MatterFlowListener listener) {
        // Null listeners are ignored, and so are duplicates, which contains detects by equals.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Frames are laid out as a channel byte, a length byte, then the payload. With channelId 10,
     * the frame 0A 03 11 22 33 44 yields the payload 11 22 33, and the trailing byte is dropped.
     * Frames tagged with any other channel are ignored and leave the transfer pending.
     */
    public final OnBleDataTransferListener bleDataListener = new OnBleDataTransferListener() {
        @Override
        public void onReceive(byte[] bytes) {
            // Ensure at least two bytes exist (protocol header and length byte)
            if (bytes.length < 2) {
                return;
            }
            try {
                int protocol = bytes[0] & 0xFF;
                if (protocol == channelId) {
                    int responseLength = bytes[1] & 0xFF;
                    // A length of zero, or one larger than the bytes actually received, still
                    // settles the transfer, but with an empty array.
                    if (responseLength <= 0 || responseLength > bytes.length - 2) {
                        handleResponse(new byte[]{});
                    } else {
                        //Extract valid data
                        byte[] value = new byte[responseLength];
                        System.arraycopy(bytes, 2, value, 0, responseLength);
                        handleResponse(value);
                    }
                }
            } catch (Throwable ignore) {
            }
        }
    };

    /**
     * Fails at once if no BLE manager is available or the device is not locally online. Otherwise
     * it stores the state, listens for frames tagged with protocol, and schedules
     * failPending("timeout") after timeoutMs; whichever of response or timeout comes first wins.
     */
    public void startTransfer(ResponseCallback callback, String devId, int protocol, long timeoutMs) {
        IThingBleManager ble = getBleManager();
        if (ble == null || !ble.isBleLocalOnline(devId)) {
            callback.onError("device is offline");
            return;
        }
        this.pendingCallback = callback;
        this.deviceId = devId;
        this.channelId = protocol;
        ble.registerTransferListener(devId, bleDataListener);
        // Clears any earlier timeout, including a pending connectBle timeout, so only this
        // transfer's deadline remains.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                failPending("timeout");
            }
        }, timeoutMs);
    }


    /**
     * Delivers the response once and then nulls the callback, so a later frame or a stale timeout
     * cannot call it again. It then cancels the timeout and stops listening.
     */
    public final void handleResponse(byte[] value) {
        if (pendingCallback != null) {
            pendingCallback.onResponse(value);
            pendingCallback = null;
        }
        handler.removeCallbacksAndMessages(null);

        if (getBleManager() != null && !TextUtils.isEmpty(deviceId)) {
            getBleManager().unregisterTransferListener(deviceId, bleDataListener);
        }
    }

    /**
     * Error-path counterpart of handleResponse, reached through the timeout scheduled by
     * startTransfer.
     */
    public final void failPending(String reason) {
        if (pendingCallback != null) {
            pendingCallback.onError(reason);
            pendingCallback = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (getBleManager() != null && !TextUtils.isEmpty(deviceId)) {
            getBleManager().unregisterTransferListener(deviceId, bleDataListener);
        }
    }

    public interface ResponseCallback {
        void onResponse(byte[] response);

        void onError(String errorMsg);
    }

    /**
     * Looked up through PluginManager on every call, so it returns null whenever the BLE plugin
     * service is unavailable.
     */
    public final IThingBleManager getBleManager() {
        IThingBlePlugin thingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (thingBlePlugin != null) {
            return thingBlePlugin.getThingBleManager();
        }
        return null;
    }

    public static MatterSupportManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void attachThreadDeviceToMatter(String uuid, IThingDataCallback<String> dataCallback) {
        MatterSupportManager matterManager = MatterSupportManager.getInstance();
        IThingBleManager thingBleInstance = matterManager.getBleManager();
        if (thingBleInstance == null || !thingBleInstance.isBleLocalOnline(uuid)) {
            if (dataCallback != null) {
                dataCallback.onError("error", "device ble is not online");
            }
            return;
        }
        thingBleInstance.publishTransferData(uuid, new byte[]{}, new IResultCallback() {
            @Override
            public void onSuccess() {
                MatterSupportManager.getInstance().startTransfer(new MatterSupportManager.ResponseCallback() {
                    @Override
                    public void onResponse(byte[] response) {
                        L.i(TAG, "onResponse: value " + CodecUtil.encode(response));
                        // A non-empty reply is returned as text decoded with the platform default
                        // charset. An empty reply, including one produced from a malformed frame,
                        // becomes error 5005.
                        if (response.length > 0) {
                            String text = new String(response);
                            if (dataCallback != null) {
                                dataCallback.onSuccess(text);
                            }
                        } else {
                            if (dataCallback != null) {
                                dataCallback.onError("5005", "receive empty");
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (dataCallback != null) {
                            dataCallback.onError("5005", errorMsg);
                        }
                    }
                }, uuid, 10, 5000L);
            }

            @Override
            public void onError(String code, String error) {
                if (dataCallback != null) {
                    dataCallback.onError("5005", error);
                }
            }
        });
    }

    @Override
    public void isThreadDeviceCanAttachedToMatter(String uuid, IThingDataCallback<Boolean> dataCallback) {
        MatterSupportManager matterManager = MatterSupportManager.getInstance();
        IThingBleManager thingBleInstance = matterManager.getBleManager();
        if (thingBleInstance == null || !thingBleInstance.isBleLocalOnline(uuid)) {
            if (dataCallback != null) {
                dataCallback.onError("error", "device ble is not online");
            }
            return;
        }
        thingBleInstance.publishTransferData(uuid, new byte[]{}, new IResultCallback() {
            @Override
            public void onSuccess() {
                MatterSupportManager.getInstance().startTransfer(new MatterSupportManager.ResponseCallback() {
                    @Override
                    public void onResponse(byte[] response) {
                        L.i(TAG, "onResponse: value " + CodecUtil.encode(response));
                        // True only when the reply's first byte equals 1; an empty reply gives
                        // false rather than an error.
                        boolean canAttachable = (response.length > 0) && ((response[0] & 0xFF) == 1);
                        if (dataCallback != null) {
                            dataCallback.onSuccess(canAttachable);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (dataCallback != null) {
                            dataCallback.onError("5003", errorMsg);
                        }
                    }
                }, uuid, 9, 5000L);
            }

            @Override
            public void onError(String code, String error) {
                if (dataCallback != null) {
                    dataCallback.onError("5003", error);
                }

            }
        });
    }

    /**
     * Requests a forced direct connection and listens for status changes. If CONNECTED for this
     * device does not arrive within timeoutMs, finishConnect reports false. Without a BLE manager,
     * the callback gets false at once.
     */
    public void connectBle(String uuid, long timeoutMs, ConnectStatusCallback<Boolean> callback) {
        MatterSupportManager mgr = getInstance();
        IThingBleManager ble = mgr.getBleManager();
        if (null == ble) {
            callback.onResult(Boolean.FALSE);
            return;
        }

        BleConnectBuilder builder = new BleConnectBuilder()
                .setDevId(uuid)
                .setLevel(BleConnectBuilder.Level.FORCE)
                .setDirectConnect(true);
        ble.connectBleDevice(Collections.singletonList(builder));
        ble.registerDeviceConnectStatus(uuid, (devId, status) -> onConnectStatusChanged(uuid, callback, devId, status));
        // Also cancels any pending transfer timeout, since both flows share this handler.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> finishConnect(uuid, callback), timeoutMs);
    }

    // Completes the connection successfully once the requested device reports CONNECTED
    public final void onConnectStatusChanged(String devId, ConnectStatusCallback<Boolean> callback, String changedDevId, String status) {
        if (TextUtils.equals(status, "CONNECTED") && TextUtils.equals(devId, changedDevId)) {
            finishConnect(devId, callback, true);
        }
    }

    public final void finishConnect(String devId, ConnectStatusCallback<Boolean> callback) {
        finishConnect(devId, callback, false);
    }

    /**
     * Cancels the timeout first so that success and timeout cannot both report, then unregisters
     * the status listener for devId.
     */
    public final void finishConnect(String devId, ConnectStatusCallback<Boolean> callback, boolean result) {
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.onResult(result);
        }
        IThingBleManager ble = MatterSupportManager.getInstance().getBleManager();
        if (null == ble) {
            return;
        }
        ble.unregisterDevcieConnectStatus(devId);
    }
}
