/*
 * Passes the result of the loadAllLists batch to the caller's ResultCallback. On failure it
 * forwards the error code and message from the batch response. On success it records the round
 * trip in listRequestDuration and then hands buildHome to ThingExecutor's executorBackupPolicy.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.bean.ApiResponeBean;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

public class HomeListCallback implements Business.ResultListener<ArrayList<ApiResponeBean>> {
    private final HomeDataBusiness business;
    private final ResultCallback callback;
    private final long gid;

    public HomeListCallback(HomeDataBusiness business, ResultCallback callback, long gid) {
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
        // Elapsed time is the response time minus the request time of the same BusinessResponse;
        // for example, 1200 and 1450 give 250, in the timestamps' unit.
        business.listRequestDuration = bizResponse.getApiResopnseTime() - bizResponse.getApiRequestTime();
        ThingExecutor.getInstance().executorBackupPolicy(() -> business.buildHome(gid, apiResponeBeanArrayList, callback));
    }
}
