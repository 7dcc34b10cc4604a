package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;

/** The devices' caches: devices, product panel infos, product refs and standard configs. */
public interface IThingDeviceListManager {
    DeviceBean getDev(String devId);

    /** Every loaded device. */
    java.util.List<DeviceBean> getDevList();

    /** The product of a loaded device, by product id; null if no loaded device has it. */
    com.calverex.smart.sdk.bean.ProductBean getProductBean(String productId);

    /** The data points of a loaded device by id; null for a device not loaded. */
    java.util.Map<String, com.calverex.smart.android.device.bean.SchemaBean> getSchema(String devId);

    ProductPanelInfoBean getDeviceProductPanelInfoBean(String productId);

    void putDeviceProductPanelInfoBean(String productVer, ProductPanelInfoBean bean);

    void clearAllDeviceProductPanelInfo();

    void putProductRefList(ArrayList<ProductRefBean> productRefs);

    ProductRefBean getProductRefBean(String productId);

    void putStandardProductConfig(ArrayList<ProductStandardConfig> configs);

    ProductStandardConfig getStandardProductConfig(String productId);
    java.util.List<ProductRefBean> getAllProductRefListFromLocal();
    java.util.List<ProductStandardConfig> getAllStandardProductConfigsFromLocal();
    /** Devices and products of a home load join the caches. */
    void addDevList(java.util.List<com.calverex.smart.interior.device.bean.DeviceRespBean> devices);
    void addProductList(java.util.List<ProductBean> products);

    /** Hears the MQTT messages of one protocol (the bean class MQ_NNN_... names it). */
    <T> void registerDeviceMqttListener(Class<T> clazz, com.calverex.smart.interior.device.IDeviceMqttProtocolListener<T> listener);

    <T> void unRegisterDeviceMqttListener(Class<T> clazz, com.calverex.smart.interior.device.IDeviceMqttProtocolListener<T> listener);

    /** Fetches a device from the cloud. */
    void queryDev(String devId, IThingDataCallback<DeviceBean> callback);

    /** The cached panel info of a product version; null when not fetched yet. */
    ProductPanelInfoBean getDeviceProductPanelInfoBeanByVer(String productId, String productVer);

    /** The panel info of a product version kept on the phone; null when none is kept. */
    ProductPanelInfoBean getDeviceProductPanelInfoBeanLocalByVer(String productId, String productVer);

    /** Fetches a product version's panel info from the cloud into the cache. */
    void getProductPanelInfoBean(String productId, String productVer, IThingDataCallback<ProductPanelInfoBean> callback);

    /** The product of a product version, as the cached devices carry it. */
    ProductBean getProductBeanByVer(String productId, String productVer);

    /** Fetches the thing model of a product version from the cloud. */
    void getThingModelWithProductId(String productId, String productVer, IThingDataCallback<com.calverex.smart.sdk.bean.ThingSmartThingModel> callback);

    /** Sends a frame to a device over the LAN. */
    void lanControl(String devId, com.alibaba.fastjson.JSONObject data, int frameType, IResultCallback callback);

    /** Hears the LAN frames of one type that devices send. */
    void registerDeviceHardwareResponseListener(int frameType, com.calverex.smart.interior.device.IDeviceHardwareResponseListener listener);
}
