package com.calverex.smart.device.info;

import com.calverex.smart.android.network.Business;

/** A device's cloud info, of a Wi-Fi, Matter or mesh sub-device. */
public interface IDeviceInfoManager {
    void onDestroy();

    void queryDeviceInfo(String devId, Business.ResultListener<DeviceInfoBean> listener);

    void queryDeviceMatterInfo(String devId, Business.ResultListener<DeviceMatterInfoBean> listener);

    void queryMeshSubDeviceInfo(String meshId, String devId, Business.ResultListener<DeviceInfoBean> listener);
}
