/*
 * Queues one job on the ThingExecutor single-thread executor; the job makes a new HomeCacheModel
 * and asks it to parse the given lists into a HomeBean. The model's answer is passed on to the
 * HomeLoadCallback, with onComplete after it.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.bean.ThingSecondaryListDataBean;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * Parses a home's lists into the caches and the home bean on the single-thread executor
 * (HomeCacheModel.parseHomeDataCompat); withSecondary says whether secondary data came.
 */
public class HomeDataParser {
    private final ThingListDataBean data;
    private final boolean withSecondary;
    private final HomeLoadCallback<HomeBean> callback;

    public HomeDataParser(ThingListDataBean data, boolean withSecondary, HomeLoadCallback<HomeBean> callback) {
        this.data = data;
        this.withSecondary = withSecondary;
        this.callback = callback;
    }

    public void execute() {
        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                new HomeCacheModel(MicroContext.getApplication()).parseHomeDataCompat(data,
                        withSecondary ? new ThingSecondaryListDataBean() : null, new ResultCallback<HomeBean>() {
                            @Override
                            public void onSuccess(HomeBean result) {
                                callback.onSuccess(result);
                                // onComplete follows onSuccess here and onError below, so it ends
                                // either outcome.
                                callback.onComplete();
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                // Code and message are folded into one exception message; e.g.
                                // "E1" and "timeout" give "E1: timeout".
                                callback.onError(new IllegalStateException(errorCode + ": " + errorMsg));
                                callback.onComplete();
                            }
                        });
            }
        });
    }
}
