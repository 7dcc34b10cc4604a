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
final class ActivatorBusiness extends Business {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static ApiParams params(String api, String version) {
        ApiParams params = new ApiParams(api, version);
        params.setSessionRequire(true);
        return params;
    }

    /** A pairing token for the home, or the cloud's error as "CODE: message". */
    /** With a uuid, only that device can activate with the token. */
    BusinessResult<String> token(long homeId, String uuid) {
        ApiParams params = params("thing.m.device.token.create", "1.0");
        params.putPostData("homeId", homeId);
        if (uuid != null) {
            params.putPostData("uuid", uuid);
        }
        return syncRequest(params, String.class);
    }

    /** The devices that joined with this token so far. */
    List<DeviceBean> devicesOf(String token) {
        ApiParams params = params("thing.m.device.list.token", "1.0");
        params.putPostData("token", token);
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

    static void run(Runnable work) {
        Thread thread = new Thread(work, "thing-activator");
        thread.setDaemon(true);
        thread.start();
    }
}
