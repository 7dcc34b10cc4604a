/*
 * An implementer supplies all seven callbacks: home events carry just the home id, plus the name
 * on an invite, while shared events hand over whole device or group lists.
 */
package com.calverex.smart.home.sdk.api;

/** Hears of homes added, removed or renamed. */
public interface IThingHomeChangeListener {
    void onHomeAdded(long homeId);

    void onHomeInvite(long homeId, String homeName);

    void onHomeRemoved(long homeId);

    void onHomeInfoChanged(long homeId);

    void onSharedDeviceList(java.util.List<com.calverex.smart.sdk.bean.DeviceBean> sharedDeviceList);

    void onSharedGroupList(java.util.List<com.calverex.smart.sdk.bean.GroupBean> sharedGroupList);

    void onServerConnectSuccess();
}
