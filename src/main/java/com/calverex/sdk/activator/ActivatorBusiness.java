package com.calverex.sdk.activator;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/** Pairing's cloud requests, made from the pairing threads, and the main thread for answers. */
public final class ActivatorBusiness extends Business {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static ApiParams params(String api, String version) {
        ApiParams params = new ApiParams(api, version);
        params.setSessionRequire(true);
        return params;
    }

    /** A pairing token for the home, or the cloud's error as "CODE: message". */
    /** With a uuid, only that device can activate with the token. */
    BusinessResult<String> token(long homeId, String uuid) {
        return token(homeId, "uuid", uuid);
    }

    /** field "uuid": only that device activates with the token; "productId": the device activates as that product. */
    BusinessResult<String> token(long homeId, String field, String value) {
        ApiParams params = params("thing.m.device.token.create", "1.0");
        params.putPostData("homeId", homeId);
        if (value != null) {
            params.putPostData(field, value);
        }
        return syncRequest(params, String.class);
    }

    /** A BLE device that joined the (SIG) mesh is bound to the mesh's home: its devId. */
    BusinessResult<String> meshBind(String meshId, String uuid) {
        ApiParams params = params("thing.m.device.mesh.bind", "1.0");
        params.putPostData("meshId", meshId);
        params.putPostData("uuid", uuid);
        return syncRequest(params, String.class);
    }

    /** The devices that joined with this token so far. */
    public List<DeviceBean> devicesOf(String token) {
        return devices("thing.m.device.list.token", "token", token);
    }

    /** The gateway looks for sub-devices in pairing mode: those it bound under it so far. */
    List<DeviceBean> subDevicesPaired(String gwId) {
        return devices("thing.m.gateway.sub.devices.pair", "gwId", gwId);
    }

    private List<DeviceBean> devices(String api, String field, String value) {
        ApiParams params = params(api, "1.0");
        params.putPostData(field, value);
        BusinessResult<DeviceBean[]> result = syncRequest(params, DeviceBean[].class);
        List<DeviceBean> devices = new ArrayList<>();
        if (result.getBizResult() != null) {
            for (DeviceBean device : result.getBizResult()) {
                devices.add(device);
            }
        }
        return devices;
    }

    DeviceBean device(String devId) {
        ApiParams params = params("thing.m.device.get", "1.0");
        params.putPostData("devId", devId);
        return syncRequest(params, DeviceBean.class).getBizResult();
    }

    static ApiParams productInfo(String productId) {
        ApiParams params = params("thing.m.product.info.get", "1.0");
        params.putPostData("productId", productId);
        return params;
    }

    static ApiParams securityConfig() {
        return params("thing.m.device.security.config.get", "1.0");
    }

    static ApiParams pidRelation(String productId, String replaceProductId) {
        ApiParams params = params("thing.m.product.replace.relation.check", "1.0");
        params.putPostData("productId", productId);
        params.putPostData("replaceProductId", replaceProductId);
        return params;
    }

    public static void run(Runnable work) {
        Thread thread = new Thread(work, "thing-activator");
        thread.setDaemon(true);
        thread.start();
    }
}
