/*
 * Asks HomeDataBusiness.loadAllLists for one home's lists and keeps either the answer or the error
 * code and message, then calls finish to count down the latch set by the compose request. A caller
 * that waited on that latch reads getHomeListData or getError; each answer sets one of them, and
 * both stay null until it comes.
 */
package com.calverex.sdk.home;

import androidx.annotation.Nullable;

import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.smart.android.common.utils.L;

/** Loads a home's lists (devices, groups, meshes, rooms, sort, products, shares) in one batch. */
public class HomeDetailInfoRequest extends RequestTask implements Runnable {
    public static final String TAG = "HomeDetailInfoRequest";

    /** Why the lists did not come. */
    public static class RequestError {
        public final String errorCode;
        public final String errorMsg;

        public RequestError(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    private final HomeDataBusiness bizApi;
    private final long homeId;
    /**
     * Volatile so that a value written on the callback's thread is seen by the thread that reads
     * it after the wait.
     */
    @Nullable
    private volatile ThingListDataBean homeListData;
    @Nullable
    private volatile RequestError error;

    public HomeDetailInfoRequest(HomeDataBusiness bizApi, long homeId) {
        this.bizApi = bizApi;
        this.homeId = homeId;
    }

    @Nullable
    public ThingListDataBean getHomeListData() {
        return homeListData;
    }

    @Nullable
    public RequestError getError() {
        return error;
    }

    @Override
    public void run() {
        bizApi.loadAllLists(homeId, new ResultCallback<ThingListDataBean>() {
            @Override
            public void onSuccess(ThingListDataBean result) {
                homeListData = result;
                // finish runs after the field is written, so a reader released by the latch sees
                // the data; the failure path below keeps the same order.
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                L.e(TAG, "home lists failed: " + errorCode + " " + errorMsg);
                error = new RequestError(errorCode, errorMsg);
                finish();
            }
        });
    }
}
