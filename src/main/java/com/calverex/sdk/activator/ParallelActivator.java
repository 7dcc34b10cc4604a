/*
 * Pairs several BLE and Wi-Fi devices in one run. appendDevice collects scanned devices by uuid,
 * and startConfigWifi pairs every device collected so far; a device appended after the start is
 * paired as soon as it arrives. Each pairing goes through BleActivators.pair with the ssid,
 * password, token and home id of the one config. Its answer removes the device from the pending
 * map before every listener hears of it. stopConfigWifi stops each device still pending and
 * forgets them all.
 */
package com.calverex.sdk.activator;

import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.sdk.api.IMultiModeParallelActivator;
import com.calverex.smart.sdk.api.IMultiModeParallelListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pairs several BLE+Wi-Fi devices at once: each appended device gets the one Wi-Fi and token of
 * the config over BLE (BleActivators' pairing); devices appended after the start are paired at once.
 */
final class ParallelActivator implements IMultiModeParallelActivator {
    /**
     * Pending devices by uuid, in the order they were appended. A device leaves on its answer, on
     * removeDevice or on stopConfigWifi.
     */
    private final Map<String, ScanDeviceBean> devices = new LinkedHashMap<>();
    private final List<IMultiModeParallelListener> listeners = new ArrayList<>();
    private MultiModeActivatorConfig config;
    private boolean started;

    @Override
    public void config(MultiModeActivatorConfig config) {
        this.config = config;
    }

    @Override
    public void appendDevice(ScanDeviceBean device) {
        // A null device, a device with no uuid, or a uuid already pending is ignored, so a pending
        // device is never paired twice.
        if (device == null || device.getUuid() == null || devices.containsKey(device.getUuid())) {
            return;
        }
        devices.put(device.getUuid(), device);
        if (started) {
            pair(device.getUuid());
        }
    }

    @Override
    public void removeDevice(String uuid) {
        if (devices.remove(uuid) != null) {
            new BleActivators().stopActivator(uuid);
        }
    }

    @Override
    public void addMultiModeParallelListener(IMultiModeParallelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void startConfigWifi() {
        started = true;
        // Iterates a copy of the keys, since the answers of pair remove entries from the map.
        for (String uuid : new ArrayList<>(devices.keySet())) {
            pair(uuid);
        }
    }

    @Override
    public void stopConfigWifi() {
        started = false;
        BleActivators stopper = new BleActivators();
        for (String uuid : devices.keySet()) {
            stopper.stopActivator(uuid);
        }
        devices.clear();
    }

    private void pair(String uuid) {
        for (IMultiModeParallelListener listener : listeners) {
            listener.onStartConfig(uuid);
        }
        // The config is read when each device's pairing begins, so config must be set before
        // startConfigWifi, or before appending once started.
        MultiModeActivatorConfig c = config;
        BleActivators.pair(uuid, c.getSsid(), c.getPwd(), c.getToken(), c.getGid(), false, new BleActivators.Answer() {
            @Override
            public void success(DeviceBean device) {
                devices.remove(uuid);
                for (IMultiModeParallelListener listener : listeners) {
                    listener.onSuccess(device);
                }
            }

            @Override
            public void failure(int code, String msg) {
                devices.remove(uuid);
                for (IMultiModeParallelListener listener : listeners) {
                    listener.onError(uuid, String.valueOf(code), msg);
                }
            }
        });
    }
}
