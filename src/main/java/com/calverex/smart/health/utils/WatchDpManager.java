/*
 * Caches watch data point values in secure preferences and puts them back into a device's dps map.
 * saveDp stores one reported value under the key prefix, device id, "_" and dp id. It stores the
 * value only for category "sb", for codes that WatchDpCode.isEquals accepts, and for values that
 * are neither empty nor "0". getDp reads the key of every WatchDpCode for one device and copies
 * each non-empty value into deviceBean.getDps(). One static timestamp limits getDp to one run per
 * five seconds across all devices.
 */
package com.calverex.smart.health.utils;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.health.model.WatchDpCode;
import com.calverex.smart.sdk.bean.DeviceBean;

public class WatchDpManager {

    private static final String TAG_HEALTH = "health_data_center";

    // 手表DP数据持久化本地的Key
    public static final String DEVICE_DP_LOCAL  = "health_device_dp_local";
    /**
     * Holds the time of the last getDp run in milliseconds. The value -1 means getDp has never
     * run. This value is shared by every device id.
     */
    private static long isPublishTime = -1;

    /**
     * 5秒内只更新一次
     */
    public static synchronized void getDp(String devId){
        long curTime = System.currentTimeMillis();
        // If the last run was at 10000 ms, a call at 13000 returns here (3000 < 5000) and a call
        // at 15000 goes on. The timestamp is set before the null and category checks, so a call
        // that stops at those checks still starts a new five-second window.
        if (isPublishTime > 0 && (curTime - isPublishTime < 5000)) {
            return;
        }

        L.i(TAG_HEALTH, "WatchDpManager getDp");
        isPublishTime = curTime;

        if (Utils.getDataInstance() == null){
            return;
        }

        DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null || !deviceBean.getProductBean().getCategory().equals("sb")) {
            return;
        }

        WatchDpCode[] watchDpCodes = WatchDpCode.values();
        for (WatchDpCode watchDpCode:watchDpCodes) {
            // Builds the same key that saveDp writes, so a stored value comes back only when its
            // dpId matches a WatchDpCode's getDpId.
            String sValue = ThingSecurityPreferenceGlobalUtil.getString(DEVICE_DP_LOCAL + devId + "_" + watchDpCode.getDpId());
            if (!TextUtils.isEmpty(sValue)) {
                L.d(TAG_HEALTH, "WatchDpManager dps:" + watchDpCode.getDpId()
                        + ", dpCode:" + watchDpCode.getDpCode()
                        + ", value:" + sValue);

                // Overwrites any value the device already holds for this dp id.
                deviceBean.getDps().put(watchDpCode.getDpId(), sValue);
            }
        }
    }

    public static void saveDp(String category, String devId, String dpId, String dpCode, String sValue) {

        // category must not be null, because equals is called on it.
        if (!category.equals("sb")) {
            return;
        }

        if (!WatchDpCode.isEquals(dpCode)) {
            return;
        }

        L.i(TAG_HEALTH, "WatchDpManager saveDp:" + dpCode + ", value:" + sValue);

        // 过滤为空或为0的上报值
        if (TextUtils.isEmpty(sValue) || sValue.equals("0")) {
            return;
        }

        L.i(TAG_HEALTH, "WatchDpManager saveWatchDpData dpId:" + dpId + ", dpCode:" + dpCode + ",value:" + sValue);

        ThingSecurityPreferenceGlobalUtil.set(DEVICE_DP_LOCAL + devId +"_" + dpId, sValue);
    }
}
