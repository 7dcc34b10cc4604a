/*
 * Declares the methods the public manager module exposes to JS, so an implementing class must
 * provide each one with exactly these signatures. Results go back to JS only through React Native
 * Callback arguments, some methods taking a confirm and a cancel pair. ReadableMap and
 * ReadableArray carry structured input from JS.
 */
package com.calverex.smart.rnplugin.trctpublicmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/** The module's methods as its JS spec declares them. */
public interface ITRCTPublicManagerSpec {
    void back();
    /**
     * Confirm and cancel are two separate callbacks, so a dialog can answer through either one.
     */
    void simpleConfirmDialog(String title, String msg, Callback confirmCallback, Callback cancelCallback);
    void setSystemBarColor(String color);
    void showEditDialog(String title, String editString, Callback confirmCallback, Callback cancelCallback);
    void jumpTo(String openUrl);
    void checkWebHost(String host, Callback completion);
    void simpleTipDialog(String msg, Callback confirmCallback);
    void showPromptDialog(String title, String content, String value, Callback callBack, Callback cancelCallback);
    void bottomListDialog(ReadableArray array, String defaultName, Callback confirmCallback);
    /**
     * openSystemSettingsPage and getAuthorizationStatus take the same kind of scopeType string.
     */
    void openSystemSettingsPage(String scopeType);
    void shareMsg(ReadableMap msg);
    void getMobileInfo(Callback callBack);
    void getNetworkType(Callback callback);
    void openInnerH5(String url, ReadableMap options);
    void getWiFiSsid(Callback callback);
    void getAuthorizationStatus(String scopeType, Callback callback);
    void getRedPointVisibleForProduct(String pid, String type, Callback completion);
    void hideLoading();
    void showLoading(ReadableMap params);
    /**
     * registerReceiver and unregisterReceiver are paired by the filterName string passed to each.
     */
    void registerReceiver(String filterName);
    void deviceIsCharging(Callback callback);
    void battery(Callback callback);
    void unregisterReceiver(String filterName);
    void is24Hour(Callback callback);
    void screenAlwaysOn(boolean keep);
    /**
     * Each method from here to the end takes one ReadableMap and no callback, so it sends nothing
     * back to JS.
     */
    void scanResult(ReadableMap map);
    void networkStateChange(ReadableMap map);
    void audioRecorderChange(ReadableMap map);
    void linkMember(ReadableMap map);
    void addMember(ReadableMap map);
    void enterForegroundEvent(ReadableMap map);
    void enterBackgroundEvent(ReadableMap map);
    void onRedPointRefreshEvent(ReadableMap params);
}
