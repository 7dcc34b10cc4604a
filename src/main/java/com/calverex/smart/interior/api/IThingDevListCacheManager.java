package com.calverex.smart.interior.api;

import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/** The loaded devices by id. */
public interface IThingDevListCacheManager {
    DeviceBean getDev(String devId);

    DeviceRespBean getDevRespBean(String devId);
}
