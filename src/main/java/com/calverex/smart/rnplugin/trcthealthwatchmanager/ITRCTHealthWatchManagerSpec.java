/*
 * Lists the methods the health watch module exposes to JS: permission checks and requests, contact
 * access, a screenshot, and control of a device's sport session by devId. Each answers through a
 * Callback. The last two methods carry the session's live data and status from native code to JS
 * as ReadableMaps.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The module's methods as its JS spec declares them. */
public interface ITRCTHealthWatchManagerSpec {
    void checkRecognitionPermission(Callback checkRecognitionPermissionCallback);
    void getRecognitionPermission(Callback getRecognitionPermissionCallback);
    void openContacts(Callback openContactCallback);
    /**
     * This is the one method here with separate success and failure callbacks.
     */
    void getContacts(Callback getContactsSuccess, Callback getContactsFailure);
    void startSport(String devId, ReadableMap params, Callback startRunningCallback);
    void takeScreenShot(Callback takeScreenCallback);
    void openRequestLocationPermissionPage(Callback callback);
    void isSporting(Callback callback);
    void requestSportAuthIfNeed(String devId, Callback requestSportAuthCallback);
    void getSportStatus(String devId, Callback getSportStatusCallback);
    void pauseSport(String devId, Callback pauseSportCallback);
    void resumeSport(String devId, Callback resumeSportCallback);
    void stopSport(String devId, Callback stopSportCallback);
    /** The events the module sends to JS: the sport's live data and its status. */
    void postSportCurrentData(ReadableMap sportInfo);
    void sportStatusUpdate(ReadableMap sportInfo);
}
