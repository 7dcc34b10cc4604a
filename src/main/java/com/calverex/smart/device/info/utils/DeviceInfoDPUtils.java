/*
 * Maps a data point code to its id through the device's product schema, and reads the device's
 * current value for that id. getDpByDpCode relies on getDpIdByDpCode and returns null whenever no
 * id is found.
 */
package com.calverex.smart.device.info.utils;

import androidx.annotation.NonNull;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class DeviceInfoDPUtils {
    public static final String TAG = "DeviceInfoDPUtils";

    public static String getDpByDpCode(String dpCode, DeviceBean bean) {
        String dpId = getDpIdByDpCode(dpCode, bean);
        if (dpId == null) return null;
        // String concatenation turns a missing value into the text "null" rather than a null
        // reference.
        return bean.getDps().get(dpId) + "";
    }

    public static String getDpIdByDpCode(@NonNull String dpCode, @NonNull DeviceBean bean) {
        Map<String, SchemaBean> schemaBeanMap = null;
        // Any exception while walking the product, schema info and map is logged and then treated
        // like an empty schema.
        try {
            schemaBeanMap = bean.getProductBean().getSchemaInfo().getSchemaMap();
        } catch (Exception e) {
            L.d(TAG, "getDpIdByDpCode getSchemaMap abnormal devId:" + bean.devId+ ", ex:" + e.getMessage());
        }

        if (schemaBeanMap == null || schemaBeanMap.size() == 0) {
            CacheAndLogHelper.appendAndLogDebug(new StringBuilder("getDpIdByDpCode schemaBeanMap is empty devId:"), bean.devId, TAG);
            return null;
        }

        // A linear scan that skips entries with a null schema; the first code match in the map's
        // iteration order wins.
        for (String dpId : schemaBeanMap.keySet()) {
            SchemaBean schemaBean = schemaBeanMap.get(dpId);
            if (schemaBean == null) continue;

            if (dpCode.equals(schemaBean.getCode())) {
                return dpId;
            }
        }
        return null;
    }
}
