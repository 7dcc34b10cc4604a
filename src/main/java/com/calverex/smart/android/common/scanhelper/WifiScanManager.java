/*
 * Reads the platform's cached scan results through the SDK's application context, without starting
 * a scan.
 */
package com.calverex.smart.android.common.scanhelper;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.calverex.smart.android.base.ThingSmartSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi scan cache: the networks that the radio's last scan listed.
 */
public final class WifiScanManager {
    private static final WifiScanManager INSTANCE = new WifiScanManager();

    public static WifiScanManager getInstance() {
        return INSTANCE;
    }

    public List<ScanResult> getScanCache() {
        WifiManager wifi = (WifiManager) ThingSmartSdk.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifi == null ? null : wifi.getScanResults();
        // Never null: a missing WifiManager or a null list gives a new empty list, so callers can
        // iterate without checks.
        return results == null ? new ArrayList<>() : results;
    }
}
