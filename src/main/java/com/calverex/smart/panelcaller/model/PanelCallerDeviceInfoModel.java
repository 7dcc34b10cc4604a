/*
 * Fetches a device's product info from the cloud and copies any returned schemaInfo onto the
 * device's own product bean, then hands that same DeviceBean back through the callback. onDestroy
 * ends the Business instance that makes the request.
 */
package com.calverex.smart.panelcaller.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

/** Loads what a device's panel needs beyond the cached device: its product's properties and schema. */
public class PanelCallerDeviceInfoModel {
    /**
     * One Business per model, so onDestroy ends only this model's requests.
     */
    private final Business business = new Business();

    public PanelCallerDeviceInfoModel(Context context) {
    }

    /** Fetches the product's properties; the schema they carry is set on the device's product. */
    public void getProductExpandProperties(final DeviceBean deviceBean, final IThingDataCallback<DeviceBean> callback) {
        ApiParams params = new ApiParams("thing.m.product.info.get", "1.0");
        params.putPostData("productId", deviceBean.getProductId());
        params.setSessionRequire(true);
        business.asyncRequest(params, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                // A failure passes on the response's error code and message and leaves deviceBean
                // as it was.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // A reply without schemaInfo still succeeds: the product keeps its schema and the
                // device goes back unchanged.
                if (result != null && result.containsKey("schemaInfo")) {
                    deviceBean.getProductBean().setSchemaInfo(result.getString("schemaInfo"));
                }
                // The callback gets the same object it was given, now with the new schema set.
                callback.onSuccess(deviceBean);
            }
        });
    }

    public void onDestroy() {
        business.onDestroy();
    }
}
