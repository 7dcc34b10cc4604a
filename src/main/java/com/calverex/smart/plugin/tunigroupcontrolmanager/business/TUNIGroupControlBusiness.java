/*
 * Sends three backend requests: the count of a group's data points for one data-point code, saving
 * a device property, and reading a device's properties. Each method builds request parameters from
 * an API name and version, adds its post fields, and hands them to the inherited asyncRequest with
 * the expected result class and the caller's listener. The only shared state is the constant API
 * names.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager.business;

import com.calverex.sdk.ble.core.manager.SdkHelpers;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;

import java.util.Map;

import unnamed.StringHelper;

public class TUNIGroupControlBusiness extends Business {

    private static final String THING_SAVE_DEVICE_PROPERTY = "s.m.dev.property.save";
    //获取设备property
    private static final String THING_DEVICE_PROPERTY_GET = "s.m.dev.property.get";

    private static final String API_GROUP_DP_COUNT = "thing.m.device.group.standard.dp.count";

    /**
     * 按功能点获取群组的功能点数量
     */
    public void getGroupDpCountByDpCode(long groupId, String dpCode, ResultListener<Integer> listener) {
        ThingApiParams apiParams = SdkHelpers.createApiParams(API_GROUP_DP_COUNT, "1.0", true);
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("dpCode", dpCode);
        // The listener receives the count as an Integer.
        asyncRequest(apiParams, Integer.class, listener);
    }

    /**
     * 保存设备property
     *
     * @param bizType  property业务类型
     * @param devId    设备ID
     * @param dpCode   功能点
     * @param dpValues 功能点值
     */
    public void saveDeviceProperty(int bizType, String devId, String dpCode, String dpValues, ResultListener<Boolean> listener) {
        ApiParams apiParams = StringHelper.createApiParams(THING_SAVE_DEVICE_PROPERTY, "2.0", "devId", devId);
        SdkHelpers.putIntAndStringPostData(bizType, apiParams, "bizType", "code", dpCode);
        // dpValues is posted exactly as given, so the caller must encode multiple values into this
        // one string.
        apiParams.putPostData("value", dpValues);
        // Both property calls mark the request as needing a user session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 获取设备property
     */
    public void getDeviceProperty(int bizType, String devId, ResultListener<Map> listener) {
        ThingApiParams apiParams = StringHelper.createApiParams(THING_DEVICE_PROPERTY_GET, "2.0", "devId", devId);
        apiParams.putPostData("bizType", bizType);
        apiParams.setSessionRequire(true);
        // The result arrives as a raw Map, so callers must cast its entries themselves.
        asyncRequest(apiParams, Map.class, listener);
    }

}
