package com.calverex.sdk.matterlib;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ThingMatterPairInfoBean;

/**
 * Asks the cloud for the pairing info (setup passcode) of a Matter device that the app makes.
 */
public class MatterPairInfoBusiness extends Business {
    public static final String API_PAIR_INFO = "thing.m.matter.pair.info.get";

    /**
     * @param devicesJson JSON array of the devices asked about: uuid, and for devices other than
     *                    Thread sub-devices the counter and encrypted string of their UUID TLV
     */
    public void queryPairInfo(String devicesJson, final IThingDataCallback<ThingMatterPairInfoBean> callback) {
        ThingApiParams params = new ThingApiParams(API_PAIR_INFO, "1.0");
        params.putPostData("devices", devicesJson);
        params.setSessionRequire(true);
        asyncRequest(params, ThingMatterPairInfoBean.class, new ResultListener<ThingMatterPairInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ThingMatterPairInfoBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ThingMatterPairInfoBean bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }
}
