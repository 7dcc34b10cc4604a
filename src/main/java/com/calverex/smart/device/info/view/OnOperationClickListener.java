package com.calverex.smart.device.info.view;

import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;

/** Hears the operation button of an info row (copy, show, edit). */
public interface OnOperationClickListener {
    void onOperationClick(BaseDeviceInfo info);
}
