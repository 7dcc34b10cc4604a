/*
 * Handles the server reply to a home-list query. On success it hands the raw response list to the
 * data cache with a Runnable that converts the list to HomeBeans and passes them to the caller. On
 * failure it forwards the error code and message.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.cache.HomeDataCache;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;

import java.util.ArrayList;

public class HomeListListener implements Business.ResultListener<ArrayList<HomeResponseBean>> {

    public final HomeModel homeModel;
    public final IThingGetHomeListCallback callback;

    public HomeListListener(HomeModel homeModel, IThingGetHomeListCallback callback) {
        this.homeModel = homeModel;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, ArrayList<HomeResponseBean> homeResponseBeans, String s) {
        // A null callback also skips caching the list, not just the notification.
        if (callback != null) {
            HomeDataCache.getInstance().cacheHomeList(homeResponseBeans, new Runnable() {
                @Override
                public void run() {
                    notifyHomeList(callback, homeResponseBeans);
                }
            });
        }
    }

    @Override
    public void onFailure(BusinessResponse businessResponse, ArrayList<HomeResponseBean> homeResponseBeans, String s) {
        if (callback != null) {
            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
    }

    /**
     * The list is converted to HomeBeans here, at notification time, so the cache receives the
     * response beans rather than the mapped ones.
     */
    public static void notifyHomeList(IThingGetHomeListCallback callback, ArrayList<HomeResponseBean> homeResponseBeans) {
        callback.onSuccess(HomeBeanMapper.toHomeBeans(homeResponseBeans));
    }
}
