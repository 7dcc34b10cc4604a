/*
 * Passes the result of the loadRelation batch to the caller's ResultCallback. Failures forward the
 * batch's error code and message. On success it stores the round-trip time in requestDuration,
 * then runs buildRelation through ThingExecutor's executorBackupPolicy with the saved gid.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.bean.ApiResponeBean;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;

public class RelationCallback implements Business.ResultListener<ArrayList<ApiResponeBean>> {
    private final HomeDataBusiness business;
    private final ResultCallback callback;
    private final long gid;

    public RelationCallback(HomeDataBusiness business, ResultCallback callback, long gid) {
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
        // SecondaryCallback writes the same field, so a later secondary batch overwrites this
        // value.
        business.requestDuration = bizResponse.getApiResopnseTime() - bizResponse.getApiRequestTime();
        ThingExecutor.getInstance().executorBackupPolicy(() -> business.buildRelation(gid, apiResponeBeanArrayList, callback));
    }
}
