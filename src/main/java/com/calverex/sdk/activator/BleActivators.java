/*
 * Implements the multi-mode and BLE pairing entry points by routing them all into pair, which
 * works on a background thread started by ActivatorBusiness.run and posts one result to the main
 * thread. Each entry point adapts its listener to the Answer interface and chooses the inputs:
 * Wi-Fi credentials, token, homeId and the wifiOnly flag. The static stopped set is shared by
 * every instance. stopActivator adds a uuid, pair clears it when it starts, and the final post
 * removes it again, turning that run's answer into dropped.
 */
package com.calverex.sdk.activator;

import com.calverex.smart.android.ble.api.WiFiInfo;
import com.calverex.sdk.ble.ThingBlePlugin;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IBleActivator;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IMultiModeActivator;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.MultiModeQueryBuilder;
import com.calverex.smart.sdk.bean.ResumeActivatorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import virtualdevices.VirtualDevice;

/**
 * Pairing over BLE (the device stand-in stands for the BLE link and the device): BLE+Wi-Fi hands
 * the device the Wi-Fi credentials and the token; BLE-only gets a token for the home first; the
 * plug-and-play Wi-Fi channel hands an already paired device the Wi-Fi credentials. Failure codes:
 * 1 the device is out of reach, 2 it could not activate, 3 it could not join the Wi-Fi.
 */
final class BleActivators implements IMultiModeActivator, IBleActivator {
    /** uuids whose pairing was stopped: their answers are dropped. */
    private static final Set<String> stopped = ConcurrentHashMap.newKeySet();

    /**
     * The result of one pair call, delivered on the main thread. Each call ends in exactly one of
     * success, failure or dropped.
     */
    interface Answer {
        void success(DeviceBean device);

        void failure(int code, String msg);

        /** Called in place of an answer when the pairing was stopped. */
        default void dropped() {
        }
    }

    @Override
    public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        // Full BLE+Wi-Fi pairing with the bean's credentials and token and homeId 0. If the bean's
        // token is null, pair requests one for home 0.
        pair(bean.getUuid(), bean.getSsid(), bean.getPwd(), bean.getToken(), 0, false, multiMode(listener));
    }

    @Override
    public void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        // wifiOnly is set and no token is passed, so the device only joins the network. Its
        // failure is reported with code 3.
        pair(bean.getUuid(), bean.getSsid(), bean.getPwd(), null, 0, true, multiMode(listener));
    }

    @Override
    public void startActivator(BleActivatorBean bean, IBleActivatorListener listener) {
        // BLE-only pairing with no token, so pair asks the cloud for one for the bean's homeId.
        // The third failure argument is always null here.
        pair(bean.getScanDeviceBean().getUuid(), null, null, null, bean.getHomeId(), false, new Answer() {
            @Override
            public void success(DeviceBean device) {
                listener.onSuccess(device);
            }

            @Override
            public void failure(int code, String msg) {
                listener.onFailure(code, msg, null);
            }
        });
    }

    @Override
    public void startBleActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        // No Wi-Fi credentials are passed. The bean's token is used when present, otherwise pair
        // requests one for the bean's homeId.
        pair(bean.getUuid(), null, null, bean.getToken(), bean.getHomeId(), false, multiMode(listener));
    }

    /** The device in reach answers with the networks around it: those the phone's Wi-Fi scan sees. */
    @Override
    public void queryDeviceConfigState(MultiModeQueryBuilder builder, IThingResultCallback<List<WiFiInfo>> callback) {
        // A missing scan bean, a missing uuid, an unknown device or one without Wi-Fi each fail
        // with code "1". A null uuid yields the message "Device null is out of reach". Both
        // outcomes are posted to the main thread.
        String uuid = builder.getScanDeviceBean() == null ? null : builder.getScanDeviceBean().getUuid();
        VirtualDevice device = uuid == null ? null : VirtualDevice.find(uuid);
        if (device == null || !device.wifi) {
            ActivatorBusiness.MAIN.post(() -> callback.onError("1", "Device " + uuid + " is out of reach"));
            return;
        }
        ActivatorBusiness.MAIN.post(() -> callback.onSuccess(ThingBlePlugin.networksAround()));
    }

    /** A paired device that has not joined the Wi-Fi tries again with the network chosen now. */
    @Override
    public boolean resumeActivator(ResumeActivatorBean bean) {
        VirtualDevice device = bean.getUuid() == null ? null : VirtualDevice.find(bean.getUuid());
        // Returns false for a missing uuid, an unknown device or one with no devId yet. Only a
        // device with a devId runs joinWifi, and its result is returned synchronously on the
        // caller's thread.
        return device != null && device.devId() != null && device.joinWifi(bean.getSsid(), bean.getPassword());
    }

    /** The device in reach takes the switch; one out of reach fails with code 1. */
    @Override
    public void changeZigBeeSubToOldModel(MultiModeActivatorBean bean, com.calverex.smart.sdk.api.IResultCallback callback) {
        // The lookup runs on the caller's thread and only the callback is posted. The device
        // itself is not touched here.
        VirtualDevice device = bean.getUuid() == null ? null : VirtualDevice.find(bean.getUuid());
        ActivatorBusiness.MAIN.post(() -> {
            if (device == null) {
                callback.onError("1", "Device " + bean.getUuid() + " is out of reach");
            } else {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void startBeaconActivator(com.calverex.smart.android.ble.bean.BatchBeaconActivatorBean bean,
                                     com.calverex.smart.android.ble.api.ActivateBLEDeviceListener listener) {
        // Each scanned device counts down once, whether it succeeds, fails or is dropped, so
        // onFinish fires once after the last answer. For example, with 3 devices the count goes 3,
        // 2, 1, 0 and fires on the third answer. An empty list finishes at once because the loop
        // never runs.
        java.util.concurrent.atomic.AtomicInteger left = new java.util.concurrent.atomic.AtomicInteger(bean.scanDeviceList.size());
        if (left.get() == 0) {
            listener.onFinish();
        }
        for (com.calverex.smart.android.ble.api.ScanDeviceBean scanned : bean.scanDeviceList) {
            String uuid = scanned.getUuid();
            // Each device is paired independently with no token, so each makes its own token
            // request for bean.homeId.
            pair(uuid, null, null, null, bean.homeId, false, new Answer() {
                @Override
                public void success(DeviceBean device) {
                    listener.onActivateSuccess(uuid, device);
                    if (left.decrementAndGet() == 0) {
                        listener.onFinish();
                    }
                }

                @Override
                public void failure(int code, String msg) {
                    listener.onActivateFail(uuid, String.valueOf(code), msg);
                    if (left.decrementAndGet() == 0) {
                        listener.onFinish();
                    }
                }

                @Override
                public void dropped() {
                    // A stopped device gets no activate callback but still has to count down, or
                    // onFinish would never fire.
                    if (left.decrementAndGet() == 0) {
                        listener.onFinish();
                    }
                }
            });
        }
    }

    @Override
    public void stopActivator(String uuid) {
        // Only marks the uuid. The worker keeps running, and the mark is checked when its answer
        // is posted. A null uuid is ignored, and a mark with no pairing in flight stays until the
        // next pair of that uuid clears it.
        if (uuid != null) {
            stopped.add(uuid);
        }
    }

    /**
     * The third onFailure argument is always null, and dropped keeps the no-op default.
     */
    private static Answer multiMode(IMultiModeActivatorListener listener) {
        return new Answer() {
            @Override
            public void success(DeviceBean device) {
                listener.onSuccess(device);
            }

            @Override
            public void failure(int code, String msg) {
                listener.onFailure(code, msg, null);
            }
        };
    }

    /** With no token, a homeId asks the cloud for one; wifiOnly opens the Wi-Fi of a paired device. */
    static void pair(String uuid, String ssid, String pwd, String token, long homeId, boolean wifiOnly, Answer answer) {
        // Clears an earlier stop so a new pairing of the same uuid is not dropped. A stop that
        // arrives after this point drops this run's answer.
        if (uuid != null) {
            stopped.remove(uuid);
        }
        ActivatorBusiness.run(() -> {
            ActivatorBusiness business = new ActivatorBusiness();
            VirtualDevice device = uuid == null ? null : VirtualDevice.find(uuid);
            String devId = null;
            // Code 1 covers a null or unknown uuid. Each branch overwrites the code and message
            // with its own failure, and these matter only if devId stays null.
            int code = 1;
            String msg = "Device " + uuid + " is out of reach";
            if (device != null && wifiOnly) {
                // A false result from joinWifi leaves devId null. A true result takes the devId
                // the device already has.
                devId = device.joinWifi(ssid, pwd) ? device.devId() : null;
                code = 3;
                msg = "Device could not join Wi-Fi " + ssid;
            } else if (device != null) {
                String pairingToken = token;
                if (pairingToken == null) {
                    // The result's bizResult is passed on to device.pair as the token just as it
                    // is.
                    BusinessResult<String> result = business.token(homeId, uuid);
                    pairingToken = result.getBizResult();
                }
                devId = device.pair(ssid, pwd, pairingToken);
                code = 2;
                msg = "Device could not activate";
            }
            // A devId alone is not success: the cloud must also return the device. Otherwise the
            // answer is a failure with the branch's code, for example code 2 after the activation
            // branch.
            DeviceBean bean = devId == null ? null : business.device(devId);
            int failCode = code;
            String failMsg = msg;
            ActivatorBusiness.MAIN.post(() -> {
                // remove both tests the mark and clears it, so one stop drops exactly one answer.
                if (uuid != null && stopped.remove(uuid)) {
                    answer.dropped();
                    return;
                }
                if (bean != null) {
                    answer.success(bean);
                } else {
                    answer.failure(failCode, failMsg);
                }
            });
        });
    }
}
