/*
 * Posts the home id and the firmware kind to the cloud's device upgrade list API, version 1.1, and
 * hands the parsed UpgradeDevListBean to the caller's callback. Build one with the home and kind,
 * then call request for each query. A failure passes the cloud's error code and message through
 * unchanged.
 */
package com.calverex.smart.ota.biz.request;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

/** The devices of a home that have new firmware, of one kind (type 0: all). */
public class DevListOtaRequest extends Business {
    private final String gid;
    private final int type;

    public DevListOtaRequest(String gid, int type) {
        this.gid = gid;
        this.type = type;
    }

    public void request(IThingDataCallback<UpgradeDevListBean> callback) {
        ApiParams params = new ApiParams("m.life.device.upgrade.list", "1.1");
        params.putPostData("gid", gid);
        params.putPostData("type", type);
        // The call is sent with the signed-in user's session.
        params.setSessionRequire(true);
        asyncRequest(params, UpgradeDevListBean.class, new ResultListener<UpgradeDevListBean>() {
            @Override
            public void onFailure(BusinessResponse response, UpgradeDevListBean result, String apiName) {
                // Only the response's code and message reach the caller; the result is not passed
                // on a failure.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, UpgradeDevListBean result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }
}
