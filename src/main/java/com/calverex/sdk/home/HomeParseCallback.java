/*
 * Receives the result of parsing cached home data and reports it through the model's main-thread
 * handler. A parse error is turned into a success carrying an empty HomeBean, and both paths
 * report the secondary flag as false.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;

public class HomeParseCallback implements HomeLoadCallback<HomeBean> {
    private final HomeCacheModel homeCacheModel;
    private final ResultCallback callback;

    public HomeParseCallback(HomeCacheModel homeCacheModel, ResultCallback callback) {
        this.homeCacheModel = homeCacheModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final HomeBean result) {
        L.d("HomeCacheModel", "AyscnParseHomeDetailTask onComplete");
        HomeCacheModel.getHandler(this.homeCacheModel).post(new Runnable() {
            @Override
            public void run() {
                notifySuccess(callback, result);
            }
        });
    }

    /**
     * The exception itself is not passed on; the caller sees the same success call an empty cache
     * would give.
     */
    @Override
    public void onError(Exception exception) {
        HomeCacheModel.getHandler(this.homeCacheModel).post(new Runnable() {
            @Override
            public void run() {
                notifyEmptySuccess(callback);
            }
        });
        L.d("HomeCacheModel", "AyscnParseHomeDetailTask onError");
    }

    @Override
    public void onComplete() {
        L.d("HomeCacheModel", "AyscnParseHomeDetailTask onComplete");
    }

    private void notifyEmptySuccess(ResultCallback callback) {
        //noinspection unchecked
        HomeCacheModel.notifyResultFor(this.homeCacheModel, callback, new HomeBean(), false);
    }

    private void notifySuccess(ResultCallback callback, HomeBean object) {
        //noinspection unchecked
        HomeCacheModel.notifyResultFor(this.homeCacheModel, callback, object, false);
    }
}
