/*
 * Receives the result of HomeDataParser started by parseHomeDataAsync and reports it on the
 * model's main-thread handler. The secondary flag is true exactly when secondary list data was
 * given, and a parse error becomes a success carrying an empty HomeBean with that same flag.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;

public class SecondaryHomeCallback implements HomeLoadCallback<HomeBean> {

    private final HomeCacheModel homeCacheModel;
    private final ResultCallback callback;
    /**
     * Kept only for its nullness, which becomes the secondary flag in both notify paths.
     */
    private final ThingSecondaryListDataBean secondaryListData;

    public SecondaryHomeCallback(HomeCacheModel homeCacheModel, ResultCallback callback, ThingSecondaryListDataBean secondaryListData) {
        this.homeCacheModel = homeCacheModel;
        this.callback = callback;
        this.secondaryListData = secondaryListData;
    }

    @Override
    public void onSuccess(final HomeBean result) {
        L.d("HomeCacheModel", "AyscnParseHomeDetailTask onCallBack");
        HomeCacheModel.getHandler(this.homeCacheModel).post(new Runnable() {
            @Override
            public void run() {
                notifySuccess(callback, result, secondaryListData);
            }
        });
    }

    @Override
    public void onError(Exception exception) {
        HomeCacheModel.getHandler(this.homeCacheModel).post(new Runnable() {
            @Override
            public void run() {
                notifyEmptySuccess(callback, secondaryListData);
            }
        });
        L.d("HomeCacheModel", "AyscnParseHomeDetailTask onError");
    }

    @Override
    public void onComplete() {
        L.d("HomeCacheModel", "AyscnParseHomeDetailTask onComplete");
    }

    private void notifyEmptySuccess(ResultCallback callback, ThingSecondaryListDataBean secondaryListData) {
        HomeCacheModel.notifyResultFor(this.homeCacheModel, callback, new HomeBean(), secondaryListData != null);
    }

    private void notifySuccess(ResultCallback callback, HomeBean object, ThingSecondaryListDataBean secondaryListData) {
        HomeCacheModel.notifyResultFor(this.homeCacheModel, callback, object, secondaryListData != null);
    }
}
