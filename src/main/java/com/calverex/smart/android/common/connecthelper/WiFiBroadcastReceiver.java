/*
 * Listens for WiFi network-state broadcasts and reports success through the callback when the
 * connected network's SSID equals the target. onReceive first compares the SSID taken from the
 * broadcast's NetworkInfo extra info. If that does not match, it compares the SSID from
 * WifiManager's current connection info instead. Both values are stripped of surrounding quotes
 * before comparing. The network handed to the callback is ConnectivityManager's active network, or
 * null when that service is unavailable.
 */
package com.calverex.smart.android.common.connecthelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.smart.android.common.utils.L;

import unnamed.StringHelper;

/**
 * WiFi连接状态广播接收器
 * 监听WiFi连接状态变化，检测是否成功连接到目标WiFi
 */
public class WiFiBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "WiFiBroadcastReceiver";
    // 监听的WiFi名
    private final String targetSSID;
    // 连接成功后callback
    private final INetConnectResultCallback callback;

    /**
     * targetSSID is compared exactly and case-sensitively with TextUtils.equals against the
     * unquoted SSID, so it should be supplied without quotes.
     */
    public WiFiBroadcastReceiver(String targetSSID, INetConnectResultCallback callback) {
        this.targetSSID = targetSSID;
        this.callback = callback;
    }

    /**
     * 去除字符串两端的引号
     * 
     * @param str 待处理的字符串
     * @return 处理后的字符串
     */
    private String removeQuotationMarks(String str) {
        // Null or empty input returns "", so later comparisons need no null check and match only
        // an empty target.
        if (TextUtils.isEmpty(str)) {
            return ""; // 避免 NPE
        }
        // The length check above 2 leaves a bare pair of quotes (length 2) or a single quote
        // unchanged. Only a longer value wrapped in quotes at both ends is trimmed.
        return str.startsWith("\"") && str.endsWith("\"") && str.length() > 2
                ? StringHelper.trimChars(1, 1, str) // 去除引号
                : str; // 直接返回
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only NETWORK_STATE_CHANGED_ACTION is handled. A missing or not-connected NetworkInfo
        // produces no callback and no log.
        if (TextUtils.equals(action, WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The active network is read before the SSID checks, so both match paths report
                // the same object. It stays null when the service is missing, and that null is
                // still passed on.
                Network currentNetwork = connectivityManager == null ? null :
                        connectivityManager.getActiveNetwork();
                if (connectivityManager == null) {
                    L.e(TAG, "[onReceive] connManager is null!");
                }
                String ssid = info.getExtraInfo();
                CacheAndLogHelper.logInfo("onReceive: wifi connected:", ssid, TAG);
                if (TextUtils.equals(removeQuotationMarks(ssid), targetSSID)) {
                    // With a null callback, a matching SSID is only logged.
                    if (callback != null) {
                        callback.onConnectSuccess(currentNetwork);
                    }
                } else {
                    // Fallback path: the SSID from WifiManager's connection info gets a second
                    // chance to match the target.
                    WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                    if (wifiInfo != null) {
                        String currentSSID = wifiInfo.getSSID();
                        CacheAndLogHelper.appendAndLogInfo(StringHelper.joinToBuilder("onReceive: wifi connected: ", currentSSID,
                                ", targetSSID: "), targetSSID, TAG);
                        currentSSID = removeQuotationMarks(currentSSID);
                        if (TextUtils.equals(currentSSID, targetSSID)) {
                            if (callback != null) {
                                callback.onConnectSuccess(currentNetwork);
                            }
                        } else {
                            // Both sources failed to match, so the mismatch is logged and the
                            // callback is never called.
                            CacheAndLogHelper.appendAndLogError(StringHelper.joinToBuilder("onReceive: wifi connected: ", currentSSID,
                                    " not match targetSSID: "), targetSSID, TAG);
                        }
                    }
                }

            }
        }
    }

    /**
     * WiFi连接结果回调接口
     * 用于通知WiFi连接成功事件
     */
    public interface INetConnectResultCallback {
        /**
         * 当WiFi连接成功时的回调
         * 
         * @param currentNetwork 当前连接的网络对象
         */
        void onConnectSuccess(Network currentNetwork);
    }
}
