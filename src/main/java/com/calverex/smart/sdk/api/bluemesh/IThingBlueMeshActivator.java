package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.List;

/** A mesh pairing run: start, more devices found later, stop. */
public interface IThingBlueMeshActivator {
    void startActivator();

    void stopActivator();

    void append(List<? extends SearchDeviceBean> searchDeviceBeans);
}
