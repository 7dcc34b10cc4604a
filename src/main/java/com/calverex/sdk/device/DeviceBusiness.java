package com.calverex.sdk.device;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

/** Device requests: publish data points, rename, remove. */
public class DeviceBusiness extends Business {
    public void publishDps(String devId, String dps, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.device.dp.publish", "2.0");
        params.putPostData("devId", devId);
        params.putPostData("dps", dps);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    public void rename(String devId, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.device.update.name", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    public void remove(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.device.remove", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }
}
