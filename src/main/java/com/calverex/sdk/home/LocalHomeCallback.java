/*
 * Receives the result of LocalHomeDetailTask and reports it on the model's main-thread handler. An
 * error is logged with its message and then reported as a success carrying an empty HomeBean, and
 * both paths report the secondary flag as false.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;

public class LocalHomeCallback implements HomeLoadCallback<HomeBean> {
    private final HomeCacheModel homeCacheModel;
    private final ResultCallback callback;

    public LocalHomeCallback(HomeCacheModel homeCacheModel, ResultCallback callback) {
        this.homeCacheModel = homeCacheModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final HomeBean result) {
        HomeCacheModel.getHandler(this.homeCacheModel).post(new Runnable() {
            @Override
            public void run() {
                notifySuccess(callback, result);
            }
        });
    }

    @Override
    public void onError(Exception exception) {
        L.i("HomeCacheModel",
                com.huawei.hms.adapter.CacheAndLogHelper.newBuilder("getHomeDataFromLocal err:", exception).append(exception.getMessage()).toString());
        HomeCacheModel.getHandler(this.homeCacheModel).post(new Runnable() {
            @Override
            public void run() {
                notifyEmptySuccess(callback);
            }
        });
    }

    @Override
    public void onComplete() {
    }

    private void notifyEmptySuccess(ResultCallback callback) {
        //noinspection unchecked
        HomeCacheModel.notifyResultFor(this.homeCacheModel, callback, new HomeBean(), Boolean.FALSE);
    }

    private void notifySuccess(ResultCallback callback, HomeBean homeBean) {
        //noinspection unchecked
        HomeCacheModel.notifyResultFor(this.homeCacheModel, callback, homeBean, Boolean.FALSE);
    }
}
