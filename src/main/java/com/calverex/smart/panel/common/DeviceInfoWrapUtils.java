package com.calverex.smart.panel.common;

import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * The newer devInfo converter, chosen per feature switch. The switches are off in this build (no
 * remote configuration reaches them), so the classic converter answers.
 */
public class DeviceInfoWrapUtils {

    public static boolean isUseNewWrapUtils(String switchName) {
        return Boolean.getBoolean("thing.panel." + switchName);
    }

    public static WritableMap wrapRNDeviceBeanToWritableMap(DeviceBean deviceBean, boolean isTasteDevice, long groupId, boolean isMesh) {
        WritableMap map = DeviceRNWrapUtils.wrapRNDeviceBean(deviceBean, isTasteDevice, isMesh);
        map.putDouble("groupId", groupId);
        return map;
    }
}
