/*
 * Looks up a loaded device by its id and a product by its product id.
 */
package com.calverex.smart.interior.device;

import com.calverex.smart.sdk.bean.DeviceBean;

/** The loaded devices by id: PluginManager.service(IThingDeviceDataCacheManager.class). */
public interface IThingDeviceDataCacheManager {
    DeviceBean getDev(String devId);

    com.calverex.smart.sdk.bean.ProductBean getProductBean(String productId);
}
