package com.calverex.smart.commonbiz.api;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/** Device and group changes of the current relation, for the device service. */
public interface OnDeviceServiceListener {
    void onDevicesAdd(List<String> devIds, boolean fromShare);

    void onDeviceRemoved(String devId);

    void onGroupAdd(long groupId);

    void onGroupDissolved(long groupId);

    void onShareDeviceChanged(List<DeviceBean> deviceBeans);

    void onShareGroupChanged(List<GroupBean> groupBeans);
}
