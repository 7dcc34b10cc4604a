/*
 * Passes the result of the loadSecondaryList batch to the caller's ResultCallback. Failures
 * forward the batch's error code and message. On success it stores the round-trip time in
 * requestDuration, then runs buildSecondary through ThingExecutor's executorBackupPolicy with the
 * saved gid.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.bean.ApiResponeBean;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

public class SecondaryCallback implements Business.ResultListener<ArrayList<ApiResponeBean>> {
    private final HomeDataBusiness business;
    private final ResultCallback callback;
    private final long gid;

    public SecondaryCallback(HomeDataBusiness business, ResultCallback callback, long gid) {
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
        // This is the same field RelationCallback writes, so only the latest of the two batches is
        // kept.
        business.requestDuration = bizResponse.getApiResopnseTime() - bizResponse.getApiRequestTime();
        ThingExecutor.getInstance().executorBackupPolicy(() -> business.buildSecondary(gid, apiResponeBeanArrayList, callback));
    }
}
