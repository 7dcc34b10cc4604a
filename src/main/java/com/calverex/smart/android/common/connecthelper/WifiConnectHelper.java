/*
 * Joins the device to a named Wi-Fi network and reports the outcome through an INetWorkCallback,
 * using one process-wide instance. startConnectWifi stores the target SSID, password and callback,
 * then usually looks the network up in WifiScanManager's scan cache. On API 29+ it issues a
 * WifiNetworkSpecifier request, and the shared NetworkCallback binds the process to the granted
 * network. Older versions add and enable a WifiConfiguration and wait for a WiFiBroadcastReceiver
 * state-change event. onSuccess and onFail clear isConnecting, hand the result to the callback
 * once, unregister the receiver and cancel the 15-second timeout posted on the main-looper
 * handler.
 */
package com.calverex.smart.android.common.connecthelper;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.scanhelper.WifiScanManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.common.utils.callback.INetWorkCallback;

import java.util.Iterator;

public class WifiConnectHelper {
    private static final String TAG = "WifiConnectHelper";
    /**
     * Set per attempt and nulled after the first onAvailable or onUnavailable, so later network
     * events do not report twice.
     */
    private INetWorkCallback callback;
    private ConnectivityManager connectivityManager;
    private Context mContext;
    private WiFiBroadcastReceiver mWiFiBroadcastReceiver;
    private WifiManager mWifiManager;
    /**
     * Created lazily and reused for every specifier request; releaseWifi unregisters it and sets
     * it back to null.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private String pwd;
    private String ssid;
    /**
     * Runs on the main looper. It delivers the NetworkCallback events passed to requestNetwork and
     * also carries the timeout, so removeCallbacksAndMessages(null) cancels any pending timeout.
     */
    private final Handler handler = new SafeHandler(Looper.getMainLooper());
    /**
     * True from the start of startConnectWifi until a success, failure, release or cleanup; while
     * it is set, new attempts are rejected.
     */
    private boolean isConnecting = false;

    /**
     * Holder idiom: S_INSTANCE is built when getInstance first touches this class, and class
     * initialisation guarantees a single instance.
     */
    public static class SingleHolder {
        private static final WifiConnectHelper S_INSTANCE = new WifiConnectHelper();

        private SingleHolder() {
        }
    }

    public static WifiConnectHelper getInstance() {
        return SingleHolder.S_INSTANCE;
    }

    /**
     * Case-sensitive substring test on the scan capabilities string; for example "[ESS]" matches
     * none of the tokens and is treated as an open network.
     */
    private boolean isWifiPasswordRequired(String capabilities) {
        return capabilities.contains("WEP") || capabilities.contains("WPA") || capabilities.contains("PSK") || capabilities.contains("EAP") || capabilities.contains("SAE") || capabilities.contains("WAPI");
    }

    /**
     * Strips one surrounding pair of quotes only when the string is longer than 2, so "\"Home\""
     * becomes "Home" while "\"\"" is returned unchanged; null or empty input gives "".
     */
    private String removeQuotationMarks(String target) {
        if (TextUtils.isEmpty(target)) {
            return "";
        }
        return (!target.startsWith("\"") || !target.endsWith("\"") || target.length() <= 2) ? target : target.substring(1, target.length() - 1);
    }

    /**
     * Linear search of the cached scan results for an exact SSID match; returns the first match,
     * or null if none. targetSSID must be non-null because equals is called on it.
     */
    private ScanResult getScanResultByCache(String targetSSID) {
        ScanResult scanResult;
        Iterator<ScanResult> it = WifiScanManager.getInstance().getScanCache().iterator();
        while (true) {
            if (it.hasNext()) {
                scanResult = it.next();
                if (targetSSID.equals(scanResult.SSID)) {
                    break;
                }
            } else {
                scanResult = null;
                break;
            }
        }
        if (scanResult != null) {
            return scanResult;
        }
        return null;
    }

    /**
     * onAvailable binds the whole process to the new network so its sockets route over that Wi-Fi,
     * then reports success. onUnavailable goes through onFail. onLost only calls releaseWifi,
     * which unregisters this callback and unbinds without notifying the caller.
     */
    private ConnectivityManager.NetworkCallback getNetworkCallback() {
        if (this.networkCallback == null) {
            this.networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    WifiConnectHelper.this.isConnecting = false;
                    if (WifiConnectHelper.this.connectivityManager != null) {
                        // Reference comparison; binding is skipped only when the very same Network
                        // object is already bound.
                        if (WifiConnectHelper.this.connectivityManager.getBoundNetworkForProcess() != network) {
                            WifiConnectHelper.this.connectivityManager.bindProcessToNetwork(network);
                        }
                        WifiConnectHelper.this.onSuccess(network);
                        L.d(WifiConnectHelper.TAG, "is connect success");
                    }
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    L.e(WifiConnectHelper.TAG, "[onUnavailable] ");
                    WifiConnectHelper.this.onFail();
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    L.e(WifiConnectHelper.TAG, "[onLost] wifi Specifier connect Lost");
                    WifiConnectHelper.this.releaseWifi();
                }
            };
        }
        return this.networkCallback;
    }

    /**
     * Notifies first, then releaseWifi drops the network request and process binding. The receiver
     * is unregistered and the pending timeout cancelled so no later event reaches this attempt.
     */
    private void onFail() {
        L.d(TAG, "[onFail] ");
        this.isConnecting = false;
        INetWorkCallback iNetWorkCallback = this.callback;
        if (iNetWorkCallback != null) {
            iNetWorkCallback.onUnavailable();
            this.callback = null;
        }
        releaseWifi();
        WiFiBroadcastReceiver wiFiBroadcastReceiver = this.mWiFiBroadcastReceiver;
        if (wiFiBroadcastReceiver != null) {
            this.mContext.unregisterReceiver(wiFiBroadcastReceiver);
            this.mWiFiBroadcastReceiver = null;
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike onFail it leaves the network request registered and the process bound, so the joined
     * network stays in use until releaseWifi or cleanWifiConnect.
     */
    private void onSuccess(Network network) {
        L.d(TAG, "[onSuccess] ");
        this.isConnecting = false;
        INetWorkCallback iNetWorkCallback = this.callback;
        if (iNetWorkCallback != null) {
            iNetWorkCallback.onAvailable(network);
            this.callback = null;
        }
        WiFiBroadcastReceiver wiFiBroadcastReceiver = this.mWiFiBroadcastReceiver;
        if (wiFiBroadcastReceiver != null) {
            this.mContext.unregisterReceiver(wiFiBroadcastReceiver);
            this.mWiFiBroadcastReceiver = null;
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing if a receiver already exists, so only one is registered at a time. Its listener
     * is onSuccess, and it listens for Wi-Fi network state-change broadcasts.
     */
    private void registerWifiBroadcastReceiver(String ssid) {
        if (this.mWiFiBroadcastReceiver != null) {
            return;
        }
        this.mWiFiBroadcastReceiver = new WiFiBroadcastReceiver(ssid, network -> onSuccess(network));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        this.mContext.registerReceiver(this.mWiFiBroadcastReceiver, intentFilter);
    }

    /**
     * On API 29+ the specifier pins both the SSID and the BSSID of the scanned access point;
     * transport type 1 is Wi-Fi.
     */
    private void connectWIFIWithoutPassword(ScanResult scanResult) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(parseSSID(this.ssid)).setBssid(MacAddress.fromString(scanResult.BSSID));
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(1).setNetworkSpecifier(builder.build()).build();
            if (request != null) {
                this.connectivityManager.requestNetwork(request, getNetworkCallback(), this.handler);
            }
            return;
        }
        // Legacy path for an open network: the SSID is quoted as WifiConfiguration expects, and
        // key management bit 0 means none. addNetwork's id is enabled straight away, disconnecting
        // from other networks.
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = "\"" + scanResult.SSID + "\"";
        wifiConfiguration.allowedKeyManagement.set(0);
        WifiManager wifiManager = this.mWifiManager;
        wifiManager.enableNetwork(wifiManager.addNetwork(wifiConfiguration), true);
    }

    /**
     * Reached only from startConnectBySpecial on API 29+. The request is pinned to the scanned
     * BSSID, and the result arrives through the shared NetworkCallback.
     */
    @RequiresApi(29)
    private void connectWIFIWithWPAPassword(ScanResult scanResult) {
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(parseSSID(this.ssid)).setBssid(MacAddress.fromString(scanResult.BSSID));
        // A capabilities string containing "wpa3" or "sae" selects the WPA3 passphrase. Everything
        // else gets WPA2.
        if (scanResult.capabilities.toLowerCase().contains("wpa3") || scanResult.capabilities.toLowerCase().contains("sae")) {
            builder.setWpa3Passphrase(this.pwd);
        } else {
            builder.setWpa2Passphrase(this.pwd);
        }
        // Same Wi-Fi-only request shape as the open-network path, now carrying the passphrase in
        // the specifier.
        NetworkRequest request = new NetworkRequest.Builder().addTransportType(1).setNetworkSpecifier(builder.build()).build();
        if (request != null) {
            this.connectivityManager.requestNetwork(request, getNetworkCallback(), this.handler);
        }
    }

    /**
     * Quotes the password so it is read as an ASCII WEP key in slot 0, with no key management and
     * both open (0) and shared (1) authentication allowed. This path registers neither a receiver
     * nor a network callback, so the attempt is settled by the timeout.
     */
    private void connectWIFIWithWEPPassword(ScanResult scanResult) {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = "\"" + scanResult.SSID + "\"";
        String wepKey = "\"" + this.pwd + "\"";
        wifiConfiguration.wepKeys[0] = wepKey;
        wifiConfiguration.allowedKeyManagement.set(0);
        wifiConfiguration.allowedAuthAlgorithms.set(0);
        wifiConfiguration.allowedAuthAlgorithms.set(1);
        WifiManager wifiManager = this.mWifiManager;
        wifiManager.enableNetwork(wifiManager.addNetwork(wifiConfiguration), true);
    }

    /**
     * Dispatch on lower-cased capabilities, with "wpa" tested before "wep". For example
     * "[WPA2-PSK-CCMP]" takes the WPA path. "[RSN-SAE-CCMP]" needs a password but contains neither
     * token, so it ends as unsupported.
     */
    @RequiresApi(29)
    private void startConnectBySpecial(ScanResult scanResult) {
        if (scanResult == null) {
            L.e(TAG, "[startConnectBySpecial] scanResult is NULL");
            onFail();
            return;
        }
        if (isWifiPasswordRequired(scanResult.capabilities)) {
            if (scanResult.capabilities.toLowerCase().contains("wpa")) {
                L.i(TAG, "[startConnectBySpecial] connectWIFIWithWPAPassword");
                connectWIFIWithWPAPassword(scanResult);
                return;
            } else if (scanResult.capabilities.toLowerCase().contains("wep")) {
                L.i(TAG, "[startConnectBySpecial] connectWIFIWithWEPPassword");
                connectWIFIWithWEPPassword(scanResult);
                return;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("[startConnectBySpecial] no support Wi-Fi type: ");
                sb.append(scanResult.capabilities);
                L.e(TAG, sb.toString());
                onFail();
                return;
            }
        }
        L.i(TAG, "[startConnectBySpecial] type:" + scanResult.capabilities + ", connectWIFIWithoutPassword");
        connectWIFIWithoutPassword(scanResult);
    }

    /**
     * Pre-API 29 path. The receiver is registered before enabling so the state-change broadcast is
     * not missed. Every secured network is configured as WPA-PSK (key management 1) with WPA and
     * RSN protocols (0 and 1), using the stored ssid rather than the scan result's.
     */
    private void startConnectByConnector(ScanResult scanResult) {
        registerWifiBroadcastReceiver(scanResult.SSID);
        if (isWifiPasswordRequired(scanResult.capabilities)) {
            L.i(TAG, "[startConnectByConnector] start connect WifiConfiguration");
            WifiConfiguration wifiConfiguration = new WifiConfiguration();
            wifiConfiguration.SSID = "\"" + this.ssid + "\"";
            wifiConfiguration.preSharedKey = "\"" + this.pwd + "\"";
            wifiConfiguration.allowedKeyManagement.set(1);
            wifiConfiguration.allowedProtocols.set(0);
            wifiConfiguration.allowedProtocols.set(1);
            WifiManager wifiManager = this.mWifiManager;
            wifiManager.enableNetwork(wifiManager.addNetwork(wifiConfiguration), true);
            return;
        }
        L.i(TAG, "[startConnectByConnector] connectWIFIWithoutPassword");
        connectWIFIWithoutPassword(scanResult);
    }

    /**
     * Full teardown of the singleton. After it, mContext and the managers are null until
     * startConnectWifi sets them again.
     */
    public void cleanWifiConnect() {
        releaseWifi();
        this.handler.removeCallbacksAndMessages(null);
        if (this.mWiFiBroadcastReceiver != null) {
            this.mContext.unregisterReceiver(this.mWiFiBroadcastReceiver);
            this.mWiFiBroadcastReceiver = null;
        }
        this.isConnecting = false;
        this.callback = null;
        this.mContext = null;
        this.ssid = null;
        this.pwd = null;
        this.mWifiManager = null;
        this.connectivityManager = null;
    }

    /**
     * Removes one pair of surrounding quotes before the SSID goes into a specifier or is
     * re-quoted, so a value already quoted is not wrapped twice.
     */
    private String parseSSID(@NonNull String ssid) {
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * On API 29+ a missing callback means failure. Older versions check whether the system joined
     * the target anyway, since the broadcast may not have matched.
     */
    private void onConnectTimeout() {
        L.e(TAG, "[run] connect wifi timeout");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onFail();
        } else {
            checkAlreadyConnected();
        }
    }

    /**
     * Resolves a ConnectivityManager from the application if cleanup cleared it. It unregisters
     * the shared callback if present and, on API 29+, unbinds the process; calling it again only
     * repeats the unbind.
     */
    @RequiresApi(29)
    public void releaseWifi() {
        this.isConnecting = false;
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) ThingSmartSdk.getApplication().getSystemService("connectivity");
        }
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager != null) {
            L.i(TAG, "release wifi connect");
            ConnectivityManager.NetworkCallback networkCallback = this.networkCallback;
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                this.networkCallback = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                L.i(TAG, "release to bind null");
                this.connectivityManager.bindProcessToNetwork(null);
            }
        }
    }

    /**
     * Compares the current connection's SSID, quotes stripped, with the target. For example
     * "\"Cam_01\"" becomes Cam_01, which matches an ssid of "Cam_01" and reports success with the
     * active network. A mismatch or no connection means failure. mContext must still be set.
     */
    private void checkAlreadyConnected() {
        Network network;
        WifiInfo connectionInfo = ((WifiManager) this.mContext.getSystemService("wifi")).getConnectionInfo();
        ConnectivityManager connectivityManager = (ConnectivityManager) this.mContext.getSystemService("connectivity");
        if (connectivityManager != null) {
            network = connectivityManager.getActiveNetwork();
        } else {
            L.e(TAG, "[checkAlreadyConnected] connManager is null!");
            network = null;
        }
        if (connectionInfo != null && network != null) {
            L.i(TAG, "checkAlreadyConnected: wifi connected: " + connectionInfo.getSSID() + ", targetSSID: " + this.ssid);
            String removeQuotationMarks = removeQuotationMarks(connectionInfo.getSSID());
            if (TextUtils.equals(removeQuotationMarks, this.ssid)) {
                onSuccess(network);
                return;
            } else {
                L.e(TAG, "checkAlreadyConnected: wifi connected: " + removeQuotationMarks + " not match targetSSID: " + this.ssid);
                onFail();
                return;
            }
        }
        onFail();
    }

    /**
     * Convenience form that always resolves the target through the scan cache.
     */
    @RequiresApi(29)
    public void startConnectWifi(Context context, String ssid, String pwd, INetWorkCallback callback) {
        startConnectWifi(context, ssid, pwd, true, callback);
    }

    /**
     * Order matters here: reject if busy, release a leftover network callback from an earlier
     * success, store the attempt state, obtain the managers, start the connection, then arm the
     * timeout.
     */
    @RequiresApi(29)
    public void startConnectWifi(Context context, String ssid, String pwd, boolean useScanResult, INetWorkCallback callback) {
        // A second call during an attempt is answered with onUnavailable on its own callback and
        // leaves the running attempt untouched.
        if (this.isConnecting) {
            L.e(TAG, "[startConnectWifi] isConnecting = true");
            if (callback != null) {
                callback.onUnavailable();
                return;
            }
            return;
        }
        // A previous successful request keeps its callback registered; releasing it here also
        // unbinds the process before a new request reuses the shared callback.
        if (this.networkCallback != null) {
            releaseWifi();
        }
        this.isConnecting = true;
        this.mContext = context;
        this.ssid = ssid;
        this.pwd = pwd;
        this.callback = callback;
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) this.mContext.getApplicationContext().getSystemService("connectivity");
            if (this.connectivityManager == null) {
                L.e(TAG, "[startConnectWifi] connectivityManager cannot init");
                onFail();
            }
        }
        if (this.mWifiManager == null) {
            this.mWifiManager = (WifiManager) this.mContext.getApplicationContext().getSystemService("wifi");
            if (this.mWifiManager == null) {
                L.e(TAG, "[startConnectWifi] mWifiManager cannot init");
                onFail();
            }
        }
        // Without a scan lookup the network is joined by SSID alone as an open network, and pwd is
        // not used.
        if (!useScanResult) {
            connectWIFIWithoutPassword(ssid);
        } else {
            ScanResult scanResultByCache = getScanResultByCache(ssid);
            if (scanResultByCache == null) {
                L.e(TAG, "[startConnectBySpecial] scanResult is NULL after check");
                onFail();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startConnectBySpecial(scanResultByCache);
            } else {
                startConnectByConnector(scanResultByCache);
            }
        }
        // Give up if no connection result arrives within 15 seconds
        if (this.isConnecting) {
            // Posted only if no path has already finished synchronously. For example, a cache miss
            // calls onFail, clears isConnecting and skips the timer.
            this.handler.postDelayed(() -> onConnectTimeout(), 15000L);
        }
    }

    /**
     * SSID-only variant. Before API 29 it registers the receiver itself; on API 29+ the specifier
     * has no BSSID, so any access point with that SSID can satisfy the request.
     */
    private void connectWIFIWithoutPassword(String ssid) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            registerWifiBroadcastReceiver(ssid);
            WifiConfiguration wifiConfiguration = new WifiConfiguration();
            wifiConfiguration.SSID = "\"" + parseSSID(ssid) + "\"";
            wifiConfiguration.allowedKeyManagement.set(0);
            WifiManager wifiManager = this.mWifiManager;
            wifiManager.enableNetwork(wifiManager.addNetwork(wifiConfiguration), true);
            return;
        }
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(parseSSID(ssid));
        NetworkRequest request = new NetworkRequest.Builder().addTransportType(1).setNetworkSpecifier(builder.build()).build();
        if (request != null) {
            this.connectivityManager.requestNetwork(request, getNetworkCallback(), this.handler);
        }
    }
}
