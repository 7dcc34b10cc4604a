/*
 * Gives the app one object for both IThingBlePlugin and IThingBleManager, answering from
 * VirtualDevice lookups: whether a device is online over BLE, connecting, transfer and transparent
 * sends, OTA, the file channel, the IoT channel and the Wi-Fi list a device sees. The constructor
 * installs a VirtualDevice.Phone, so frames a device pushes by itself reach the same listener maps
 * as answers to sends. isBleLocalOnline gates nearly every send. Results and incoming frames are
 * handed to callbacks by posting to MAIN, so they arrive after the calling method returns, in
 * posting order.
 */
package com.calverex.sdk.ble;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.calverex.sdk.activator.ThingBleOperator;
import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.DataCustomChannelSpeedListener;
import com.calverex.smart.android.ble.api.DevIotDataBean;
import com.calverex.smart.android.ble.api.DeviceDataBean;
import com.calverex.smart.android.ble.api.LocationWeatherAbility;
import com.calverex.smart.android.ble.api.OnBleIoTChannelListener;
import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.OnBleToDeviceListener;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.ble.api.WiFiInfo;
import com.calverex.smart.android.ble.bean.QueryWifiSetting;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.ThingSdk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import virtualdevices.VirtualDevice;

/**
 * The BLE component: the phone's links to BLE devices in reach (the device stand-in stands for
 * the radio and the devices). A paired BLE device in reach is online over BLE; connectBleDevice
 * links any BLE device in reach. Transfer data goes to the device, whose frames come back to the
 * transfer listeners of its uuid or devId.
 */
@ThingComponentsService(IThingBlePlugin.class)
public class ThingBlePlugin implements IThingBlePlugin, IThingBleManager {
    /**
     * Posting even results that are known at once, such as a failure for a device out of reach,
     * keeps every callback on the main thread and after the call returns.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Holds uuids rather than devIds, so a device that has no devId yet still counts as online
     * once connectBleDevice has linked it.
     */
    private final Set<String> connected = ConcurrentHashMap.newKeySet();
    /**
     * One listener per devId; registering again for the same id replaces the earlier one.
     */
    private final Map<String, BleConnectStatusListener> statusListeners = new ConcurrentHashMap<>();
    /**
     * Keyed by whatever id the listener was registered under, devId or uuid; incoming frames are
     * looked up under both of a device's ids.
     */
    private final Map<String, List<OnBleDataTransferListener>> transferListeners = new ConcurrentHashMap<>();
    /**
     * Not de-duplicated: a listener added twice gets each answer twice.
     */
    private final List<OnBleToDeviceListener> respListeners = new CopyOnWriteArrayList<>();
    /** The file each device is being sent on its data channel (a token per upload). */
    private final Map<String, Object> uploads = new ConcurrentHashMap<>();
    /**
     * Kept free of duplicates by registerBleIotListener.
     */
    private final List<OnBleIoTChannelListener> iotListeners = new CopyOnWriteArrayList<>();
    /** The gateways linked directly over BLE, each with the control of its sub-devices. */
    private final Map<String, com.calverex.sdk.ble.core.manager.DirectConnectControl> directControls = new ConcurrentHashMap<>();
    /**
     * Volatile because it may be set from any thread and read in askWeather, which copies it to a
     * local so the null check and the call see the same value.
     */
    private volatile LocationWeatherAbility weatherAbility;

    /**
     * VirtualDevice.phone is a static field, so the plugin constructed last receives all traffic
     * that devices start.
     */
    public ThingBlePlugin() {
        // What the devices send of themselves: transfer frames, IoT requests, weather requests.
        VirtualDevice.phone = new VirtualDevice.Phone() {
            @Override
            public void transfer(VirtualDevice from, byte[] frame) {
                MAIN.post(() -> {
                    // Each frame is delivered under the devId and then the uuid, so a listener
                    // registered under both ids receives it twice.
                    for (String id : new String[]{from.devId(), from.uuid}) {
                        // Null ids are skipped because ConcurrentHashMap.get throws on a null key.
                        List<OnBleDataTransferListener> listeners = id == null ? null : transferListeners.get(id);
                        if (listeners != null) {
                            for (OnBleDataTransferListener listener : listeners) {
                                listener.onReceive(frame);
                            }
                        }
                    }
                });
            }

            @Override
            public void iot(VirtualDevice from, int type, int subCmd, byte[] data) {
                // An unpaired device has no IoT channel with the phone.
                if (from.devId() == null) {
                    return;
                }
                DevIotDataBean bean = new DevIotDataBean();
                bean.setType(type);
                bean.setSubCmd(subCmd);
                bean.setData(data);
                // Tells the listeners the 256-byte packet limit along with the request.
                bean.setPacketMaxSize(IOT_PACKET_MAX_SIZE);
                MAIN.post(() -> {
                    for (OnBleIoTChannelListener listener : iotListeners) {
                        listener.onReceive(from.devId(), bean);
                    }
                });
            }

            @Override
            public void askWeather(VirtualDevice from) {
                // Without a registered LocationWeatherAbility the request is dropped and the
                // device's weather is left unchanged.
                LocationWeatherAbility ability = weatherAbility;
                if (ability == null) {
                    return;
                }
                // The place is read on the calling thread before posting; with no fix, latitude
                // and longitude are both passed as null.
                android.location.Location location = lastLocation();
                MAIN.post(() -> ability.getLocationWeather(location == null ? null : String.valueOf(location.getLatitude()),
                        location == null ? null : String.valueOf(location.getLongitude()),
                        new IThingResultCallback<Map<String, Object>>() {
                            @Override
                            public void onSuccess(Map<String, Object> weather) {
                                // The answer is stored on the device that asked; an error leaves
                                // its earlier weather in place.
                                from.weather = weather;
                            }

                            @Override
                            public void onError(String code, String message) {
                            }
                        }));
            }

            @Override
            public void transparent(VirtualDevice from, byte[] frame) {
                // Frames from a device with no devId are dropped, as no listener could be told
                // which device sent them.
                if (from.devId() != null) {
                    answer(from.devId(), frame);
                }
            }
        };
    }

    /** The largest IoT packet the devices take. */
    private static final int IOT_PACKET_MAX_SIZE = 256;

    /** The phone's last known place, from any of its location providers. */
    @android.annotation.SuppressLint("MissingPermission")
    private static android.location.Location lastLocation() {
        // Only enabled providers are asked, and the first one with a fix wins even if another
        // holds a newer one.
        android.location.LocationManager manager = (android.location.LocationManager) ThingSdk.getApplication().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                android.location.Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // No location permission: the weather is asked for without a place.
        }
        // Also reached when no enabled provider has a last known fix.
        return null;
    }

    @Override
    public IThingBleManager getThingBleManager() {
        return this;
    }

    @Override
    public IThingBleOperator getThingBleOperator() {
        return ThingBleOperator.getInstance();
    }

    /** A beacon reaches a paired BLE device in reach; one out of reach never answers. */
    @Override
    public IThingBeaconManager getThingBeaconManager() {
        // A new manager is made on each call, but they all write the plugin's single beaconMeshes
        // list.
        return new IThingBeaconManager() {
            @Override
            public void sendRemoteActionBeaconRequest(String uid, String devId, String random, byte[] phoneKey, boolean isAdmin, int memberId, com.calverex.smart.home.sdk.callback.IThingResultCallback<Long> callback) {
                // The reported value is the milliseconds from this call until the posted success
                // runs, so it includes the main queue's delay.
                long start = SystemClock.elapsedRealtime();
                VirtualDevice device = VirtualDevice.findAny(devId);
                // An unknown device, or one without BLE, gets the "timeout" error posted at once;
                // nothing waits.
                if (device == null || !device.ble) {
                    MAIN.post(() -> callback.onError("timeout", "device " + devId + " did not answer the beacon"));
                    return;
                }
                MAIN.post(() -> callback.onSuccess(SystemClock.elapsedRealtime() - start));
            }

            @Override
            public void updateBeaconMesh(java.util.ArrayList<com.calverex.smart.sdk.bean.BeaconMeshBean> meshes) {
                // The list is replaced as a whole, not merged with the earlier meshes.
                beaconMeshes.clear();
                beaconMeshes.addAll(meshes);
            }
        };
    }

    @Override
    public com.calverex.smart.android.blemesh.ble.IBleMeshManager getBleMeshManager() {
        return com.calverex.sdk.ble.core.blemesh.BleMeshManager.INSTANCE;
    }

    @Override
    public com.calverex.smart.android.blemesh.ble.IBleMeshController getBleMeshControlManager() {
        return com.calverex.sdk.ble.core.blemesh.BleMeshControllerManager.INSTANCE;
    }

    /** The beacon meshes of the loaded homes. */
    private final List<com.calverex.smart.sdk.bean.BeaconMeshBean> beaconMeshes = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Override
    public void stopBleConfig(String uuid) {
        // Stopping BLE pairing stops the multi-mode activator for that uuid.
        com.calverex.sdk.activator.ThingDeviceActivator.getInstance().newMultiModeActivator().stopActivator(uuid);
    }

    @Override
    public boolean isBleLocalOnline(String devId) {
        VirtualDevice device = VirtualDevice.findAny(devId);
        // A device with BLE is online if it has a devId, or if connectBleDevice added its uuid;
        // one without BLE never is.
        return device != null && device.ble && (device.devId() != null || connected.contains(device.uuid));
    }

    @Override
    public boolean isBleLocalOnlineByMaster(String devId) {
        // No master is looked at: the answer is the same as isBleLocalOnline.
        return isBleLocalOnline(devId);
    }

    @Override
    public void connectBleDevice(List<BleConnectBuilder> builders) {
        // Builders whose device is unknown or has no BLE are skipped without any status callback.
        for (BleConnectBuilder builder : builders) {
            VirtualDevice device = VirtualDevice.findAny(builder.getDevId());
            if (device != null && device.ble) {
                // The uuid is stored so that isBleLocalOnline, which checks uuids, counts the
                // device as online.
                connected.add(device.uuid);
                String id = builder.getDevId();
                // The cached device bean is marked online before the status listener hears of the
                // link.
                linkedOverBle(id);
                // computeIfAbsent keeps one DirectConnectControl per gateway; linking the same
                // gateway again reuses it and only queries its sub-devices once more.
                if (builder.isDirectConnect()) {
                    // A gateway linked directly: its sub-devices are watched and reached over this link.
                    directControls.computeIfAbsent(id, gateway -> new com.calverex.sdk.ble.core.manager.DirectConnectControl(
                            new com.calverex.sdk.bluetooth.BleTransferChannel(gateway, IOT_PACKET_MAX_SIZE), gateway, MAIN)).querySubDeviceState(null);
                }
                // The listener is looked up when the runnable runs, so one registered between this
                // call and then is still told.
                MAIN.post(() -> {
                    BleConnectStatusListener listener = statusListeners.get(id);
                    if (listener != null) {
                        listener.onConnectStatusChanged(id, "CONNECTED");
                    }
                });
            }
        }
    }

    /** A loaded device linked over BLE is online over BLE (locally); a BLE mesh node may then be the mesh's proxy. */
    private static void linkedOverBle(String devId) {
        // With no device plugin, or a device not in its cache, nothing is marked.
        com.calverex.smart.interior.api.IThingDevicePlugin devices = com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingDevicePlugin.class);
        com.calverex.smart.sdk.bean.DeviceBean bean = devices == null ? null : devices.getDevListCacheManager().getDev(devId);
        if (bean != null) {
            bean.setCommunicationOnline(true);
            bean.setIsLocalOnline(true);
            if (com.calverex.sdk.bluetooth.DeviceKeyUtil.isBleMeshDevice(bean)) {
                // Posting lets trySetProxy run after the online flags are set.
                MAIN.post(() -> com.calverex.sdk.ble.core.blemesh.BleMeshControllerManager.INSTANCE.trySetProxy(bean));
            }
        }
    }

    @Override
    public void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener) {
        statusListeners.put(devId, listener);
        // A listener registered after the link at once hears CONNECTED; this class never reports
        // any other status.
        if (isBleLocalOnline(devId)) {
            MAIN.post(() -> listener.onConnectStatusChanged(devId, "CONNECTED"));
        }
    }

    @Override
    public void unregisterDevcieConnectStatus(String devId) {
        // Removing the status listener leaves the device's transfer listeners in place.
        statusListeners.remove(devId);
    }

    @Override
    public void registerTransferListener(String devId, OnBleDataTransferListener listener) {
        ((CopyOnWriteArrayList<OnBleDataTransferListener>) transferListeners.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>())).addIfAbsent(listener);
    }

    @Override
    public void unregisterTransferListener(String devId, OnBleDataTransferListener listener) {
        List<OnBleDataTransferListener> listeners = transferListeners.get(devId);
        if (listeners != null) {
            // An emptied list stays in the map and simply matches no one.
            listeners.remove(listener);
        }
    }

    /** The device's frames arrive after the send succeeded, each on the main thread. */
    @Override
    public void publishTransferData(String devId, byte[] data, IResultCallback callback) {
        // A failed check reports code "1" and the device is never asked.
        if (!isBleLocalOnline(devId)) {
            MAIN.post(() -> callback.onError("1", "device " + devId + " is not connected"));
            return;
        }
        // findAny cannot return null here, since isBleLocalOnline just found the device by the
        // same id.
        VirtualDevice device = VirtualDevice.findAny(devId);
        // The device's frames are computed on the caller's thread before anything is posted.
        List<byte[]> frames = device.transfer(data);
        // onSuccess runs first; each frame is then posted on its own, so frames come after the
        // success and after anything already queued.
        MAIN.post(() -> {
            callback.onSuccess();
            for (byte[] frame : frames) {
                MAIN.post(() -> {
                    // Delivered under both ids, as for frames a device sends by itself.
                    for (String id : new String[]{device.devId(), device.uuid}) {
                        List<OnBleDataTransferListener> listeners = id == null ? null : transferListeners.get(id);
                        if (listeners != null) {
                            for (OnBleDataTransferListener listener : listeners) {
                                listener.onReceive(frame);
                            }
                        }
                    }
                });
            }
        });
    }

    /** The transparent channel: the device's answers go to every response listener. */
    @Override
    public void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener) {
        if (!isBleLocalOnline(devId)) {
            // Transparent sends report failure with the int code 1, not a string.
            MAIN.post(() -> listener.onFailure(1, "device " + devId + " is not connected"));
            return;
        }
        List<byte[]> frames = VirtualDevice.findAny(devId).transfer(data);
        MAIN.post(() -> {
            listener.onSuccess();
            for (byte[] frame : frames) {
                // answer posts again, so response listeners get the frames after onSuccess, one
                // posted runnable per frame.
                answer(devId, frame);
            }
        });
    }

    /** A device's frame on the transparent channel goes to every response listener. */
    private void answer(String devId, byte[] frame) {
        // The id passed to the listeners is the one the caller used, devId or uuid.
        DeviceDataBean bean = new DeviceDataBean();
        bean.setData(frame);
        MAIN.post(() -> {
            for (OnBleToDeviceListener respListener : respListeners) {
                respListener.onReceivedData(devId, bean);
            }
        });
    }

    @Override
    public void registerBleRespListener(OnBleToDeviceListener listener) {
        respListeners.add(listener);
    }

    @Override
    public void unRegisterBleRespListener(OnBleToDeviceListener listener) {
        respListeners.remove(listener);
    }

    /** The package is read and sent to the device in reach; it reports its progress as it takes it. */
    @Override
    public void startBleOta(String uuid, int type, String version, String binPackagePath, OnBleUpgradeListener listener) {
        VirtualDevice device = VirtualDevice.findAny(uuid);
        byte[] image;
        try {
            // The whole package is read into memory on the caller's thread before the device is
            // checked, so an unreadable file reports code "2" even for a device out of reach.
            image = Files.readAllBytes(new File(binPackagePath).toPath());
        } catch (IOException e) {
            MAIN.post(() -> listener.onFail("2", "cannot read " + binPackagePath));
            return;
        }
        if (device == null || !isBleLocalOnline(uuid)) {
            MAIN.post(() -> listener.onFail("1", "device " + uuid + " is not connected"));
            return;
        }
        MAIN.post(() -> {
            // takeFirmware runs on the main thread and gets onUpgrade for its progress; its
            // boolean chooses success or failure "3".
            if (device.takeFirmware(type, version, image, listener::onUpgrade)) {
                listener.onSuccess();
            } else {
                listener.onFail("3", "the device refused the package");
            }
        });
    }

    /** The file goes to the device in 4 KiB packets, one per main-loop turn; "stop" ends the device's running upload. */
    @Override
    public void postDataChannel(Map<String, Object> params, DataCustomChannelSpeedListener listener) {
        // String.valueOf turns a missing devId into "null", which matches no device.
        String devId = String.valueOf(params.get("devId"));
        // Any command but "start", a missing one included, stops the upload; the stop call gets no
        // callback, and the running upload reports failure 3 at its next packet.
        if (!"start".equals(params.get("command"))) {
            uploads.remove(devId);
            return;
        }
        if (!isBleLocalOnline(devId)) {
            MAIN.post(() -> listener.onFail(1, "device " + devId + " is not connected"));
            return;
        }
        // A missing filePath becomes the file "null", whose read fails with code 2.
        File file = new File(String.valueOf(params.get("filePath")));
        byte[] data;
        try {
            data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            MAIN.post(() -> listener.onFail(2, "cannot read " + file));
            return;
        }
        // A fresh token per upload: a second start for the same device replaces the token, so the
        // older upload stops at its next packet.
        Object token = new Object();
        uploads.put(devId, token);
        sendPacket(VirtualDevice.findAny(devId), devId, token, file.getName(), data, 0, SystemClock.elapsedRealtime(), listener);
    }

    private void sendPacket(VirtualDevice device, String devId, Object token, String name, byte[] data, int offset, long start,
                            DataCustomChannelSpeedListener listener) {
        MAIN.post(() -> {
            // Tokens are compared by identity, so only the upload that put this token may go on.
            if (uploads.get(devId) != token) {
                listener.onFail(3, "upload stopped");
                return;
            }
            // For 10000 bytes the packets end at 4096, 8192 and 10000, reported as 40, 81 and 100
            // percent.
            int end = Math.min(data.length, offset + 4096);
            // An empty file reports 100 at once. The speed is bytes per second: 8192 bytes after
            // 2000 ms gives 4096; Math.max avoids dividing by zero in the first millisecond.
            listener.onProgress(data.length == 0 ? 100 : (int) (end * 100L / data.length),
                    (int) (end * 1000L / Math.max(1, SystemClock.elapsedRealtime() - start)));
            if (end < data.length) {
                // The next packet is posted rather than sent in a loop, so other main-thread work
                // runs between packets.
                sendPacket(device, devId, token, name, data, end, start, listener);
                return;
            }
            // Removed only if the token is still this upload's, so a newer upload to the same
            // device is not cancelled.
            uploads.remove(devId, token);
            // The finished file is kept on the device under its file name.
            device.files.put(name, data);
            listener.onSuccess();
        });
    }

    @Override
    public void publishSystemTimeWithDeviceId(String devId) {
        if (isBleLocalOnline(devId)) {
            // The device's clock is set to the phone's wall-clock milliseconds; an offline device
            // is skipped without notice.
            VirtualDevice.findAny(devId).clock = System.currentTimeMillis();
        }
    }

    @Override
    public void setLocationWeatherAbility(LocationWeatherAbility ability) {
        // Setting null makes askWeather drop later requests.
        weatherAbility = ability;
    }

    @Override
    public void publishIoTTransparentData(String devId, DevIotDataBean data, OnBleSendChannelListener listener) {
        if (!isBleLocalOnline(devId)) {
            MAIN.post(() -> listener.onFailure(1, "device " + devId + " is not connected"));
            return;
        }
        // Only the payload bytes reach the device; the type and sub-command are not passed on.
        VirtualDevice.findAny(devId).received.add(data.getData());
        MAIN.post(listener::onSuccess);
    }

    @Override
    public void registerBleIotListener(OnBleIoTChannelListener listener) {
        // The same listener is kept once, however often it is registered.
        if (!iotListeners.contains(listener)) {
            iotListeners.add(listener);
        }
    }

    /** A BLE device in pairing mode sees the networks around it, as the phone does. */
    @Override
    public void queryWifiListForDeviceScan(QueryWifiSetting setting, IThingResultCallback<List<WiFiInfo>> callback) {
        VirtualDevice device = VirtualDevice.findAny(setting.getUuid());
        // The device must have both BLE and Wi-Fi; any other case is reported as out of reach.
        if (device == null || !device.ble || !device.wifi) {
            MAIN.post(() -> callback.onError("1", "Device " + setting.getUuid() + " is out of reach"));
            return;
        }
        List<WiFiInfo> networks = networksAround();
        // The size caps the answer: a size above the number of networks returns all of them.
        List<WiFiInfo> answer = networks.subList(0, Math.min(setting.getSize(), networks.size()));
        MAIN.post(() -> callback.onSuccess(answer));
    }

    /** The Wi-Fi networks around the phone (its last Wi-Fi scan); a device near it sees the same. */
    public static List<WiFiInfo> networksAround() {
        WifiManager wifi = (WifiManager) ThingSdk.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<WiFiInfo> networks = new ArrayList<>();
        // getScanResults gives the phone's last scan; no new scan is started here.
        for (ScanResult result : wifi.getScanResults()) {
            // Networks with an empty or null SSID, such as hidden ones, are left out.
            if (result.SSID != null && !result.SSID.isEmpty()) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                // Any capability string containing "WPA" gives 2 (so "[WPA2-PSK-CCMP][ESS]" is 2),
                // "WEP" gives 1 and anything else 0.
                networks.add(new WiFiInfo(result.SSID, result.level, caps.contains("WPA") ? 2 : caps.contains("WEP") ? 1 : 0));
            }
        }
        return networks;
    }
}
