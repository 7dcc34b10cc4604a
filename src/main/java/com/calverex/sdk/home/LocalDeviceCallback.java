/*
 * Passes the single-request local device list to the caller's ResultCallback. Failures forward the
 * response's error code and message. On success, when a callback exists, the data is converted
 * through ThingExecutor's executorBackupPolicy. The conversion builds a new bean from the device,
 * product and product-extension lists, first splitting the standard configs off the extension
 * entries.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.ThingLocalDeviceListDataBean;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.List;

public class LocalDeviceCallback implements Business.ResultListener<ThingLocalDeviceListDataBean> {
    private final HomeDataBusiness business;
    private final ResultCallback callback;

    public LocalDeviceCallback(HomeDataBusiness business, ResultCallback callback) {
        this.business = business;
        this.callback = callback;
    }

    @Override
    public void onFailure(BusinessResponse bizResponse, ThingLocalDeviceListDataBean thingLocalDeviceListDataBean, String errorMessage) {
        if (callback != null) {
            callback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse, ThingLocalDeviceListDataBean thingLocalDeviceListDataBean, String errorMessage) {
        // When the callback is null, the response is dropped without being converted.
        if (callback != null) {
            ThingExecutor.getInstance().executorBackupPolicy(() -> convertLocalDeviceData(thingLocalDeviceListDataBean, bizResponse, callback));
        }
    }


    /**
     * Both result and callback must be non-null. Each extension entry is stamped with the
     * response's t value and its config is moved into a separate list tagged with the product id.
     * For example, refs A (with config) and B (without) give one config carrying productId A.
     */
    public static void convertLocalDeviceData(ThingLocalDeviceListDataBean result, BusinessResponse bizResponse, ResultCallback callback) {
        ThingLocalDeviceListDataBean beanNew = new ThingLocalDeviceListDataBean();
        List<ProductRefBean> productRefBeans = result.getProductExtList();
        // With a null or empty extension list, setProductStandardConfigs is never called, so that
        // field keeps whatever default the new bean has.
        if (productRefBeans != null && !productRefBeans.isEmpty()) {
            ArrayList<ProductStandardConfig> productStandardConfigs = new ArrayList<>();
            for (ProductRefBean productRefBean : productRefBeans) {
                productRefBean.setResptime(bizResponse.getT());
                if (productRefBean.getStandardConfig() != null) {
                    ProductStandardConfig productStandardConfig = productRefBean.getStandardConfig();
                    productStandardConfig.productId = productRefBean.getProductId();
                    productStandardConfigs.add(productStandardConfig);
                }
                productRefBean.setStandardConfig(null);
            }
            beanNew.setProductStandardConfigs(productStandardConfigs);
        }
        beanNew.setDeviceList(result.getDeviceList());
        beanNew.setProductList(result.getProductList());
        // The same ProductRefBean objects, now with their configs cleared, are placed on the new
        // bean.
        beanNew.setProductExtList(productRefBeans);
        callback.onSuccess(beanNew);
    }
}
