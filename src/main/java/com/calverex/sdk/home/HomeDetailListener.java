/*
 * Handles the server reply to a single-home query. On success it maps the response to a HomeBean,
 * saves that bean in the repository under the requested id, and gives the raw response to the data
 * cache with a Runnable that delivers the bean to the caller. On failure it forwards the
 * response's error code and message to the callback.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.cache.HomeDataCache;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

public class HomeDetailListener implements Business.ResultListener<HomeResponseBean> {

    public final HomeModel homeModel;
    public final IThingHomeResultCallback callback;
    public final long homeId;

    public HomeDetailListener(HomeModel homeModel, IThingHomeResultCallback callback, long homeId) {
        this.homeModel = homeModel;
        this.callback = callback;
        this.homeId = homeId;
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, HomeResponseBean homeResponseBean, String s) {
        // With a null callback the response is not mapped, saved to the repository or added to the
        // cache, so every side effect is skipped.
        if (callback != null) {
            HomeBean homeBean = HomeBeanMapper.toHomeBean(homeResponseBean);
            HomeRepository.getInstance().saveHome(homeId, homeBean);
            // The caller hears of success only when the cache runs this Runnable, and it receives
            // the same homeBean instance that was saved to the repository above.
            HomeDataCache.getInstance().addHome(homeResponseBean, new Runnable() {
                @Override
                public void run() {
                    notifyHome(callback, homeBean);
                }
            });
        }
    }

    @Override
    public void onFailure(BusinessResponse businessResponse, HomeResponseBean homeResponseBean, String s) {
        if (callback != null) {
            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
    }

    public static void notifyHome(IThingHomeResultCallback callback, HomeBean homeBean) {
        callback.onSuccess(homeBean);
    }
}
