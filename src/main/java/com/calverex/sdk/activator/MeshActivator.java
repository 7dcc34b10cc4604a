package com.calverex.sdk.activator;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import virtualdevices.VirtualDevice;

/**
 * Mesh pairing: each device found joins the home's mesh and the cloud binds it to the mesh's home
 * (a mesh gateway, given the Wi-Fi and the home, activates with a token for the home and joins the
 * Wi-Fi). Each device is told by its mac, then the end of the run; stop drops what comes after.
 */
public final class MeshActivator implements IThingBlueMeshActivator {
    private final String meshId;
    private final String ssid;
    private final String password;
    private final long homeId;
    private final IThingBlueMeshActivatorListener listener;
    private final List<SearchDeviceBean> devices = new ArrayList<>();
    private volatile boolean running;

    /** homeId 0: sub-devices into the mesh; else a mesh gateway of that home onto the Wi-Fi. */
    public MeshActivator(List<? extends SearchDeviceBean> devices, String meshId, String ssid, String password, long homeId,
                         IThingBlueMeshActivatorListener listener) {
        this.devices.addAll(devices);
        this.meshId = meshId;
        this.ssid = ssid;
        this.password = password;
        this.homeId = homeId;
        this.listener = listener;
    }

    @Override
    public void startActivator() {
        running = true;
        pair(new ArrayList<>(devices));
    }

    @Override
    public void append(List<? extends SearchDeviceBean> more) {
        if (running) {
            pair(new ArrayList<>(more));
        }
    }

    @Override
    public void stopActivator() {
        running = false;
    }

    private void pair(List<SearchDeviceBean> batch) {
        ActivatorBusiness.run(() -> {
            ActivatorBusiness business = new ActivatorBusiness();
            for (SearchDeviceBean found : batch) {
                String mac = found.mac == null ? "" : found.mac;
                VirtualDevice device = found.uuid == null ? null : VirtualDevice.find(found.uuid);
                String devId = null;
                String error = "Device " + found.uuid + " is out of reach";
                if (device != null && homeId > 0) {
                    devId = device.pair(ssid, password, business.token(homeId, found.uuid).getBizResult());
                    error = "Device could not activate";
                } else if (device != null) {
                    BusinessResult<String> bound = business.meshBind(meshId, found.uuid);
                    devId = bound.getBizResult();
                    error = bound.getBizResponse().getErrorMsg();
                }
                DeviceBean bean = devId == null ? null : business.device(devId);
                String failure = error;
                ActivatorBusiness.MAIN.post(() -> {
                    if (!running) {
                        return;
                    }
                    if (bean != null) {
                        listener.onSuccess(mac, bean);
                    } else {
                        listener.onError(mac, "2", failure);
                    }
                });
            }
            ActivatorBusiness.MAIN.post(() -> {
                if (running) {
                    listener.onFinish();
                }
            });
        });
    }
}
