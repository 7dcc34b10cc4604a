/*
 * Passes the result of the loadSharedData batch to the caller's ResultCallback. Failures forward
 * the batch's error code and message. On success it runs buildHome through ThingExecutor's
 * executorBackupPolicy.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.bean.ApiResponeBean;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

public class SharedDataCallback implements Business.ResultListener<ArrayList<ApiResponeBean>> {
    private final HomeDataBusiness business;
    private final ResultCallback callback;
    private final long gid;

    public SharedDataCallback(HomeDataBusiness business, ResultCallback callback, long gid) {
        this.business = business;
        this.callback = callback;
        this.gid = gid;
    }

    @Override
    public void onFailure(BusinessResponse bizResponse, ArrayList<ApiResponeBean> apiResponeBeanArrayList, String errorMessage) {
        if (callback != null) {
            callback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse, ArrayList<ApiResponeBean> apiResponeBeanArrayList, String errorMessage) {
        // Unlike the other batch callbacks, this one records no request duration before building.
        ThingExecutor.getInstance().executorBackupPolicy(() -> business.buildHome(gid, apiResponeBeanArrayList, callback));
    }
}
