/*
 * Builds one session-bound cloud request per device operation, passes the device id and values as
 * post data, and hands the response to the caller's listener. Only getGatewayAvailableCategory
 * adapts the response to an IThingDataCallback. Publishing uses version 2.0 of its API; the others
 * use 1.0.
 */
package com.calverex.sdk.device;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.GatewayAvailableCategoryBean;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** Device requests: publish data points, rename, remove, the categories gateways can take. */
public class DeviceBusiness extends Business {
    /**
     * dps is passed on as text without parsing; ThingDevice and BatchExecutionManager send device
     * data points through here.
     */
    public void publishDps(String devId, String dps, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.device.dp.publish", "2.0");
        params.putPostData("devId", devId);
        params.putPostData("dps", dps);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    /**
     * Only the cloud record changes here; ThingDevice updates its cached bean after success.
     */
    public void rename(String devId, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.device.update.name", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    /**
     * ThingDevice drops the device from the home cache only once this succeeds.
     */
    public void remove(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.device.remove", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    /** The device categories each gateway (by uuid) can take. */
    public void getGatewayAvailableCategory(List<String> uuids, IThingDataCallback<List<GatewayAvailableCategoryBean>> callback) {
        ApiParams params = new ApiParams("thing.m.gateway.available.category", "1.0");
        // The uuid list is sent as one JSON array text, so u1 and u2 become ["u1","u2"].
        params.putPostData("uuids", JSON.toJSONString(uuids));
        params.setSessionRequire(true);
        asyncArrayList(params, GatewayAvailableCategoryBean.class, new ResultListener<ArrayList<GatewayAvailableCategoryBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<GatewayAvailableCategoryBean> result, String apiName) {
                // On failure, the response's error code and message are passed on unchanged.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<GatewayAvailableCategoryBean> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }
}
