/*
 * Asks HomeDataBusiness.loadLocalDeviceList for one home's local devices, stores the answer in a
 * volatile field and counts the shared latch down through finish. A failure is logged and counts
 * down too, so a waiting caller is released either way; the data then stays null and no error is
 * kept.
 */
package com.calverex.sdk.home;

import androidx.annotation.Nullable;

import com.calverex.sdk.home.bean.ThingLocalDeviceListDataBean;
import com.calverex.smart.android.common.utils.L;

/** Loads the home's local devices with their products, product refs and standard configs. */
public class LocalDeviceListRequest extends RequestTask implements Runnable {
    public static final String TAG = "LocalDeviceListRequest";

    private final HomeDataBusiness bizApi;
    private final long homeId;
    @Nullable
    private volatile ThingLocalDeviceListDataBean localDeviceListData;

    public LocalDeviceListRequest(HomeDataBusiness bizApi, long homeId) {
        this.bizApi = bizApi;
        this.homeId = homeId;
    }

    @Nullable
    public ThingLocalDeviceListDataBean getLocalDeviceListData() {
        return localDeviceListData;
    }

    @Override
    public void run() {
        bizApi.loadLocalDeviceList(homeId, new ResultCallback<ThingLocalDeviceListDataBean>() {
            @Override
            public void onSuccess(ThingLocalDeviceListDataBean result) {
                // Written before finish, so a thread released by the latch reads the stored data.
                localDeviceListData = result;
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                L.e(TAG, "local device list failed: " + errorCode + " " + errorMsg);
                finish();
            }
        });
    }
}
