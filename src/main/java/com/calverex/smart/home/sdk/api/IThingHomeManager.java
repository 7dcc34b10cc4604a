/*
 * All five methods return void, so results reach the caller only through the callback passed in.
 * unRegisterThingHomeChangeListener takes the listener to drop, so keep a reference to the
 * instance that was registered.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/** The user's homes: list, create, join, and change listeners. */
public interface IThingHomeManager {
    void queryHomeList(IThingGetHomeListCallback callback);

    void createHome(String name, double lon, double lat, String geoName, List<String> rooms, IThingHomeResultCallback callback);

    void joinHomeByInviteCode(String code, IResultCallback callback);

    void registerThingHomeChangeListener(IThingHomeChangeListener listener);

    void unRegisterThingHomeChangeListener(IThingHomeChangeListener listener);
}
