/*
 * Wraps two home-level server calls, both version 1.0 and both reporting asynchronously through
 * the supplied listener. One fetches a home's hidden entries as a list of
 * DeviceAndGroupInHomeBean; the other posts entries with a hide flag and returns the server's
 * boolean reply.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备隐藏api
 */
public class DeviceHideBusiness extends Business {
    public static final String SAVE_HIDE_API = "m.life.app.home.device.hide.save";//保存设备隐藏列表
    public static final String LIST_HIDE_API = "m.life.app.home.device.hide.list";//设备隐藏列表

    public void getHiddenDevices(String homeId, ResultListener<ArrayList<DeviceAndGroupInHomeBean>> listener) {
        ThingApiParams thingApiParams = new ThingApiParams(LIST_HIDE_API, "1.0");
        thingApiParams.putPostData("homeId", homeId);
        asyncArrayList(thingApiParams, DeviceAndGroupInHomeBean.class, listener);
    }

    /**
     * homeId, the entry list and isHide are posted in one request as homeId, hideData and hide.
     */
    public void saveHiddenDevices(String homeId, List<DeviceAndGroupInHomeBean> hideDevices, Boolean isHide, ResultListener<Boolean> listener) {
        ThingApiParams thingApiParams = new ThingApiParams(SAVE_HIDE_API, "1.0");
        thingApiParams.putPostData("homeId", homeId);
        thingApiParams.putPostData("hideData", hideDevices);
        thingApiParams.putPostData("hide", isHide);
        asyncRequestBoolean(thingApiParams, listener);
    }

}
