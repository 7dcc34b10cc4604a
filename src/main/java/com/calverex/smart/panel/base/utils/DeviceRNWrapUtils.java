/*
 * Converts an SDK DeviceBean into the WritableMap that the RN panel reads as devInfo. The group
 * and mesh variants build the same map and then add a groupId. Missing parts of the bean become
 * null strings, false flags or an empty dps map, so they raise no errors.
 */
package com.calverex.smart.panel.base.utils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.HashMap;
import java.util.Map;

/** A device as the RN panel's JS reads it (devInfo). */
public class DeviceRNWrapUtils {

    /**
     * isVDevice and isMesh come from the caller, not from the bean. A null deviceBean throws on
     * the first getter.
     */
    public static WritableMap wrapRNDeviceBean(DeviceBean deviceBean, boolean isTasteDevice, boolean isMesh) {
        WritableMap map = Arguments.createMap();
        map.putString("devId", deviceBean.getDevId());
        map.putString("name", deviceBean.getName());
        map.putString("productId", deviceBean.getProductId());
        map.putString("icon", deviceBean.getIconUrl());
        // uiId is null when either the product or its UI info is missing.
        map.putString("uiId", deviceBean.getProductBean() == null || deviceBean.getProductBean().getUiInfo() == null ? null : deviceBean.getProductBean().getUiInfo().getUi());
        // Boolean.TRUE.equals turns a null Boolean from the bean into false, avoiding an unboxing
        // NullPointerException.
        map.putBoolean("isOnline", Boolean.TRUE.equals(deviceBean.getIsOnline()));
        map.putBoolean("isLocalOnline", Boolean.TRUE.equals(deviceBean.getIsLocalOnline()));
        map.putBoolean("isShare", Boolean.TRUE.equals(deviceBean.getIsShare()));
        map.putBoolean("isVDevice", isTasteDevice);
        map.putBoolean("isMesh", isMesh);
        map.putString("parentId", deviceBean.getParentDevId());
        map.putString("nodeId", deviceBean.getNodeId());
        // A null dps map is replaced by an empty one, so the dps key is present in every result.
        Map<String, Object> dps = deviceBean.getDps() == null ? new HashMap<>() : deviceBean.getDps();
        // The dps pass through fastjson twice, first serialized and then parsed back into a
        // JSONObject (a Map). This leaves plain JSON values that makeNativeMap can convert.
        map.putMap("dps", Arguments.makeNativeMap(JSON.parseObject(JSON.toJSONString(dps))));
        ProductBean product = deviceBean.getProductBean();
        if (product != null && product.getSchemaMap() != null) {
            // schema is sent as a JSON array string built from the schema map's values, not as a
            // nested map. It is left out when there is no product or no schema map.
            map.putString("schema", JSON.toJSONString(product.getSchemaMap().values()));
        }
        return map;
    }

    /** A group's stand-in device as the panel reads it, with the group id. */
    public static WritableMap getGroupInfo(DeviceBean deviceBean, long groupId) {
        WritableMap map = wrapRNDeviceBean(deviceBean, false, false);
        // putDouble is used because the bridge map has no long setter, so ids above 2^53 lose
        // precision.
        map.putDouble("groupId", groupId);
        return map;
    }

    /**
     * Works like getGroupInfo, except that isMesh is set to true.
     */
    public static WritableMap wrapRNMeshDeviceBean(DeviceBean deviceBean, long groupId) {
        WritableMap map = wrapRNDeviceBean(deviceBean, false, true);
        map.putDouble("groupId", groupId);
        return map;
    }
}
