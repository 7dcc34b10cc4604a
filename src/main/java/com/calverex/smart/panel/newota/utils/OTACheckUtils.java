package com.calverex.smart.panel.newota.utils;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.ota.ui.kit.util.FirmwareUtils;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/** What a firmware check may do for a device and what a firmware list means. */
public class OTACheckUtils {
    /** A device of this user (not shared) that can take firmware upgrades, or one upgraded over its hotspot. */
    public static boolean supportUpgradeCheck(String devId) {
        DeviceBean bean = DeviceUtils.getDeviceBean(devId);
        if (bean == null || bean.getIsShare()) {
            return false;
        }
        return DeviceUtils.isApDirectDev(devId) || bean.getOtaUpgradeModes() != null && !bean.getOtaUpgradeModes().isEmpty();
    }

    /** No new version wins over waiting for waking, which wins over pending; else an upgrade is ready. */
    public static OTACheckStatusEnum getOTACheck(List<UpgradeInfoBean> list) {
        if (FirmwareUtils.isNoNewVersionByList(list)) {
            return OTACheckStatusEnum.NO_NEW_VERSION;
        } else if (FirmwareUtils.hasHardwareWaitForWaking(list)) {
            return OTACheckStatusEnum.WAIT_FOR_WAKING;
        } else if (FirmwareUtils.hasHardwarePendingByList(list)) {
            return OTACheckStatusEnum.PENDING;
        }
        return OTACheckStatusEnum.READY;
    }
}
