/*
 * Declares the edit operations; every method returns void, and each one except onDestroy hands its
 * answer to a Business.ResultListener instead of returning it. The listener is typed by what the
 * call yields: a JSONObject for basic info, local info and icon reset, a list of ProductImageBean
 * for product icons, a String or a Boolean for uploads.
 */
package com.calverex.smart.device.edit;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.edit.bean.ProductImageBean;
import java.util.ArrayList;

/** Editing a device: its basic and local info, name and icon, the product's icons. */
public interface IDeviceEditManager {
    void getDeviceBasicInfo(String devId, Business.ResultListener<JSONObject> mListener);

    void getDeviceDefaultIconList(String productId, Business.ResultListener<ArrayList<ProductImageBean>> iResultListener);

    void getDeviceIconListByPID(String productId, Business.ResultListener<ArrayList<ProductImageBean>> iResultListener);

    void getDeviceLocalInfo(String devId, Business.ResultListener<JSONObject> mListener);

    void onDestroy();

    void resetDefaultIcon(String devId, Business.ResultListener<JSONObject> mResultListener);

    void uploadDeviceNameAndIcon(String deviceId, String name, String icon, Business.ResultListener<String> mListener);

    /**
     * Takes the same arguments as uploadDeviceNameAndIcon, but its listener answers with a Boolean
     * rather than a String.
     */
    void uploadDeviceNameAndIconForLocalFile(String deviceId, String name, String icon, Business.ResultListener<Boolean> mListener);

    void uploadGroupIcon(long groupId, String icon, Business.ResultListener<String> mListener);
}
