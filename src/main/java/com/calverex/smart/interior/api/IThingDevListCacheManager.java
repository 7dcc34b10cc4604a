package com.calverex.smart.interior.api;

import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/** The loaded devices by id. */
public interface IThingDevListCacheManager {
    DeviceBean getDev(String devId);

    DeviceRespBean getDevRespBean(String devId);

    /** Every loaded device. */
    java.util.List<DeviceBean> getDevList();

    /** The loaded sub-devices of a gateway. */
    java.util.List<DeviceBean> getSubDevList(String gatewayId);
}
