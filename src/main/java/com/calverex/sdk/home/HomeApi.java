/*
 * Declares the home operations HomeModel carries out: fetch one home by id, list homes, create a
 * home with or without a load type, join by invitation code, and release resources through
 * onDestroy; every answer comes through a callback.
 */
package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/** The home calls that HomeModel carries out. */
public interface HomeApi {
    void getHomeById(long id, IThingHomeResultCallback callback);

    void queryHomeList(IThingGetHomeListCallback callback);

    void createHome(String name, double lon, double lat, String geoName, List<String> roomName, IThingHomeResultCallback callback);

    void createHomeWithMode(String name, int loadType, double lon, double lat, String geoName, List<String> roomName, IThingHomeResultCallback callback);

    void joinHomeByInviteCode(String inviteCode, IResultCallback resultCallback);

    void onDestroy();
}
