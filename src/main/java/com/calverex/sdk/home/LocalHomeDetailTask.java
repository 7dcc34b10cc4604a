/*
 * Runs HomeDetailLoader on the ThingExecutor single-thread executor and reports to a
 * HomeLoadCallback: onSuccess with the kept bean, null when nothing is kept, or onError if reading
 * or parsing throws, and onComplete afterwards in both cases.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.home.sdk.bean.HomeBean;

/** Loads the kept home detail on the single-thread executor. */
public class LocalHomeDetailTask {
    private final long homeId;
    private final HomeLoadCallback<HomeBean> callback;

    public LocalHomeDetailTask(long homeId, HomeLoadCallback<HomeBean> callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    public void execute() {
        ThingExecutor.getInstance().executeSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(new HomeDetailLoader(homeId).loadHomeBean());
                } catch (Exception e) {
                    callback.onError(e);
                }
                callback.onComplete();
            }
        });
    }
}
