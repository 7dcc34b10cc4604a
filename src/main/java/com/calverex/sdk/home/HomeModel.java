/*
 * Implements the home API by building the request data and a result listener for each operation
 * and passing both to a HomeBusiness instance, which the model owns and releases in onDestroy.
 * Single-home and list queries use HomeDetailListener and HomeListListener. Both create methods
 * build a HomeBean locally, attach rooms made from the given names, and use CreateHomeListener,
 * which fills in the server-assigned id once the response is cached. Joining by invite code
 * reports only success or error, and every result reaches callers asynchronously through the
 * supplied callbacks.
 */
package com.calverex.sdk.home;

import android.content.Context;

import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.cache.HomeDataCache;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeModel extends BaseModel implements HomeApi {
    /**
     * Every operation below sends its request through this instance, and onDestroy releases it.
     */
    public HomeBusiness business = new HomeBusiness();

    public HomeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    @Override
    public void getHomeById(long id, IThingHomeResultCallback callback) {
        Business.ResultListener<HomeResponseBean> listener = new HomeDetailListener(this, callback, id);
        business.queryHomeById(id, listener);
    }

    /**
     * Creates one RoomBean per name, holding only the name, in input order; for example,
     * ["Kitchen", "Bedroom"] yields two beans. An empty list gives an empty result.
     */
    public final List<RoomBean> toRoomBeans(List<String> roomNames) {
        CopyOnWriteArrayList<RoomBean> roomBeans = new CopyOnWriteArrayList<>();
        for (String roomName : roomNames) {
            RoomBean roomBean = new RoomBean();
            roomBean.setName(roomName);
            roomBeans.add(roomBean);
        }
        return roomBeans;
    }

    @Override
    public void queryHomeList(IThingGetHomeListCallback callback) {
        Business.ResultListener<ArrayList<HomeResponseBean>> listener = new HomeListListener(this, callback);
        business.queryHomeList(listener);
    }

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> roomName, IThingHomeResultCallback callback) {
        HomeBean homeBean = new HomeBean();
        homeBean.setName(name);
        homeBean.setGeoName(geoName);
        homeBean.setLat(lat);
        homeBean.setLon(lon);
        homeBean.setRooms(toRoomBeans(roomName));
        Business.ResultListener<HomeResponseBean> listener = new CreateHomeListener(homeBean, callback);
        business.createHome(homeBean, roomName, listener);
    }

    @Override
    public void createHomeWithMode(String name, int loadType, double lon, double lat, String geoName, List<String> roomName, IThingHomeResultCallback callback) {
        HomeBean homeBean = new HomeBean();
        homeBean.setName(name);
        homeBean.setHomeMode(loadType);
        homeBean.setGeoName(geoName);
        homeBean.setLat(lat);
        homeBean.setLon(lon);
        homeBean.setRooms(toRoomBeans(roomName));
        Business.ResultListener<HomeResponseBean> listener = new CreateHomeListener(homeBean, callback);
        business.createHome(homeBean, roomName, listener);
    }

    @Override
    public void joinHomeByInviteCode(String inviteCode, final IResultCallback resultCallback) {
        // The Boolean result is ignored: any success response is reported as a successful join.
        business.joinHome(inviteCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Keeps the locally built HomeBean so the success path can complete it with server values
     * instead of mapping the whole response.
     */
    public static class CreateHomeListener implements Business.ResultListener<HomeResponseBean> {
        public final HomeBean homeBean;
        public final IThingHomeResultCallback callback;

        public CreateHomeListener(HomeBean homeBean, IThingHomeResultCallback callback) {
            this.homeBean = homeBean;
            this.callback = callback;
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, HomeResponseBean homeResponseBean, String s) {
            // The new home id is cached even when the callback is null, whereas the bean update
            // and notification in applyHomeResponse happen only with a callback.
            HomeCacheHelper.cacheHomeId(homeResponseBean.getGid());
            HomeDataCache.getInstance().addHome(homeResponseBean, new Runnable() {
                @Override
                public void run() {
                    applyHomeResponse(homeResponseBean);
                }
            });
        }

        @Override
        public void onFailure(BusinessResponse businessResponse, HomeResponseBean homeResponseBean, String s) {
            if (callback != null) {
                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        }

        /**
         * Only the id and management status come from the response. Role is fixed at 2, and name,
         * mode, location and rooms keep the values set by the create method.
         */
        private void applyHomeResponse(HomeResponseBean homeResponseBean) {
            if (callback != null) {
                homeBean.setHomeId(homeResponseBean.getGid());
                homeBean.setManagmentStatus(homeResponseBean.isManagmentStatus());
                homeBean.setRole(2);
                callback.onSuccess(homeBean);
            }
        }
    }
}
