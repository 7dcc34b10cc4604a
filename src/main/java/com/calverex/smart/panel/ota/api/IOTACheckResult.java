package com.calverex.smart.panel.ota.api;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;

import java.util.List;

/** The answer of a firmware check: the device's firmware list and what it means for an upgrade. */
public interface IOTACheckResult {
    void onSuccess(List<UpgradeInfoBean> list, OTACheckStatusEnum status);

    void onError(String errorCode, String error);
}
