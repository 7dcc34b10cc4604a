package com.calverex.sdk.activator;

import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.sdk.bean.DeviceBean;

import com.calverex.sdk.ble.ThingBlePlugin;
import com.calverex.smart.android.ble.api.WiFiInfo;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

import virtualdevices.VirtualDevice;

/**
 * Wi-Fi pairing (EZ or AP): hands the Wi-Fi credentials and the token to the devices in pairing
 * mode (the device stand-in stands for the radio and the device), then asks the cloud once a
 * second for the devices that joined with the token, until the timeout.
 */
final class WifiActivator extends PairingRun {
    private final ActivatorBuilder builder;
    private final java.util.function.Supplier<List<VirtualDevice>> hear;
    private volatile List<VirtualDevice> heard = new ArrayList<>();

    WifiActivator(ActivatorBuilder builder) {
        this(builder, () -> VirtualDevice.hearToken(builder.getSsid(), builder.getPassword(), builder.getToken()));
    }

    /** hear: how the token reaches the devices (the Wi-Fi broadcast, a camera's QR code, a gateway on the LAN). */
    WifiActivator(ActivatorBuilder builder, java.util.function.Supplier<List<VirtualDevice>> hear) {
        this.builder = builder;
        this.hear = hear;
    }

    /** A gateway on the LAN (the device stand-in with that id) gets the token there. */
    static WifiActivator overLan(ActivatorBuilder builder, String gwId) {
        return new WifiActivator(builder, () -> {
            List<VirtualDevice> reached = new ArrayList<>();
            VirtualDevice gateway = VirtualDevice.findAny(gwId);
            if (gateway != null && gateway.pair(null, null, builder.getToken()) != null) {
                reached.add(gateway);
            }
            return reached;
        });
    }

    @Override
    public void start() {
        running = true;
        ActivatorBusiness.run(() -> {
            heard = hear.get();
            if (!heard.isEmpty() && heard.stream().allMatch(device -> device.devId() == null && !device.joinableWith(builder.getSsid(), builder.getPassword()))) {
                // The devices that heard the token could not join the Wi-Fi, so none reaches the cloud.
                running = false;
                ActivatorBusiness.MAIN.post(() -> builder.getListener().onError("WIFI_PASSWORD_ERROR", "The device could not join " + builder.getSsid()));
                return;
            }
            ActivatorBusiness business = new ActivatorBusiness();
            long end = System.currentTimeMillis() + builder.getTimeOut() * 1000;
            while (running) {
                List<DeviceBean> joined = business.devicesOf(builder.getToken());
                if (!joined.isEmpty()) {
                    running = false;
                    ActivatorBusiness.MAIN.post(() -> {
                        for (DeviceBean device : joined) {
                            builder.getListener().onActiveSuccess(device);
                        }
                    });
                    return;
                }
                if (System.currentTimeMillis() >= end) {
                    running = false;
                    ActivatorBusiness.MAIN.post(() -> builder.getListener().onError("TIMEOUT", "No device joined in " + builder.getTimeOut() + " s"));
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
    }

    /** The device's hotspot answers with the networks around it (as the phone's last scan shows them), at most size. */
    @Override
    public void queryWifiList(ApHandlerBean bean, IThingResultCallback<List<WiFiInfoBean>> callback) {
        List<WiFiInfoBean> networks = new ArrayList<>();
        for (WiFiInfo info : ThingBlePlugin.networksAround()) {
            if (networks.size() < bean.getSize()) {
                networks.add(new WiFiInfoBean(info.ssid, info.rssi, info.sec));
            }
        }
        ActivatorBusiness.MAIN.post(() -> callback.onSuccess(networks));
    }

    @Override
    public void resumeAPConfigWifi(ApHandlerBean bean) {
        for (VirtualDevice device : heard) {
            if (device.devId() == null) {
                device.pair(bean.getSsid(), bean.getPassword(), builder.getToken());
            } else {
                device.joinWifi(bean.getSsid(), bean.getPassword());
            }
        }
    }
}
