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

    ProductPanelInfoBean getDeviceProductPanelInfoBean(String productId);

    void putDeviceProductPanelInfoBean(String productVer, ProductPanelInfoBean bean);

    void clearAllDeviceProductPanelInfo();

    void putProductRefList(ArrayList<ProductRefBean> productRefs);

    ProductRefBean getProductRefBean(String productId);

    void putStandardProductConfig(ArrayList<ProductStandardConfig> configs);

    ProductStandardConfig getStandardProductConfig(String productId);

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
}
