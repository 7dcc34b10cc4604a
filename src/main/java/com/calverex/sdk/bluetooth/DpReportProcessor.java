/*
 * Takes a parsed report for the device named by setDevId. The ids in the report's list are looked
 * up in the values given by setDps, and those found are merged on the handler into the cached
 * device bean, along with every time in the time map. Only a type 0 report that is not a cache
 * replay is then posted to the cloud with the direct-connect flag. The setters must run before
 * handleDpReport, which reads their fields.
 */
package com.calverex.sdk.bluetooth;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.bean.BLEDpBean;
import com.calverex.sdk.ble.core.bean.BLEDpResponseBean;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/**
 * A BLE device's data point report, as the phone hears it: the reported points (those the report's
 * list names) update the device's cached values and times, and a report of the device's own (type
 * 0, not an answer to a query) goes on to the cloud, which tells the device's listeners.
 */
public class DpReportProcessor {
    private static final String TAG = "DpReportProcessor";
    private final Handler handler;
    private String devId;
    private boolean directConnect;
    /**
     * These start empty rather than null, and the setters keep them so, letting handleDpReport
     * read them without checks.
     */
    private JSONObject dps = new JSONObject();
    private Map<String, Long> dpTimeMap = new HashMap<>();

    public DpReportProcessor(Handler handler) {
        this.handler = handler;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDirectConnect(boolean directConnect) {
        this.directConnect = directConnect;
    }

    public void setDps(JSONObject dps) {
        this.dps = dps == null ? new JSONObject() : dps;
    }

    public void setDpTimeMap(Map<String, Long> dpTimeMap) {
        this.dpTimeMap = dpTimeMap == null ? new HashMap<>() : dpTimeMap;
    }

    /** reportType 1 answers a query; sn and flag are the packet's, fromCache a replay of values already known. */
    public void handleDpReport(int reportType, int sn, int flag, BLEDpResponseBean bean, boolean fromCache) {
        JSONObject reported = new JSONObject();
        // Values come from dps, not from the list. For example, list ids 1 and 3 with dps
        // {"1":true,"2":5} take only {"1":true}.
        for (BLEDpBean dp : bean.getDpList()) {
            String id = String.valueOf(dp.getId());
            if (dps.containsKey(id)) {
                reported.put(id, dps.get(id));
            }
        }
        IThingDevicePlugin devices = PluginManager.service(IThingDevicePlugin.class);
        DeviceBean device = devices == null ? null : devices.getDevListCacheManager().getDev(devId);
        // With no device plugin, no cached device, or no listed id present in dps, nothing is
        // merged or reported.
        if (device == null || reported.isEmpty()) {
            L.e(TAG, "handleDpReport: nothing to take for " + devId);
            return;
        }
        // The merge runs later on the handler's thread, and the cloud request below is not held
        // back for it.
        handler.post(() -> {
            if (device.getDps() != null) {
                device.getDps().putAll(reported);
            }
            // Every time in dpTimeMap is copied, including times of points the report did not
            // list. A device with no time map gets a new one.
            Map<String, Long> times = device.getDpsTime() == null ? new HashMap<>() : device.getDpsTime();
            times.putAll(dpTimeMap);
            device.setDpsTime(times);
        });
        if (reportType == 0 && !fromCache) {
            ApiParams params = new ApiParams("thing.m.device.dp.report", "1.0");
            params.putPostData("devId", devId);
            // The values are sent as a JSON string, for example {"1":true}.
            params.putPostData("dps", reported.toJSONString());
            params.putPostData("directConnect", directConnect);
            params.setSessionRequire(true);
            new Business().asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                    L.e(TAG, "report to the cloud failed: " + response.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                    L.i(TAG, "reported to the cloud: " + devId);
                }
            });
        }
    }
}
