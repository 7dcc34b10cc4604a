package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/** The loaded devices by id. */
public interface IThingDevListCacheManager {
    DeviceBean getDev(String devId);
}
