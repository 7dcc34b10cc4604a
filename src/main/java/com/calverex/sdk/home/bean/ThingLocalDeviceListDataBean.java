/*
 * Carries four independent lists for a home's locally working devices: the devices, their
 * products, product references and standard product configs. Setters store the given list itself
 * and getters return it, with no copying or checks, so any list may be null. The class keeps no
 * link between a device and its product entries.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import java.util.List;
import java.util.List;

/** A home's devices that work locally, with their products. */
public class ThingLocalDeviceListDataBean {
    private List<DeviceRespBean> deviceList;
    private List<ProductBean> productList;
    private List<ProductRefBean> productExtList;
    private List<ProductStandardConfig> productStandardConfigs;

    public List<DeviceRespBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceRespBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }

    public List<ProductRefBean> getProductExtList() {
        return productExtList;
    }

    public void setProductExtList(List<ProductRefBean> productExtList) {
        this.productExtList = productExtList;
    }

    public List<ProductStandardConfig> getProductStandardConfigs() {
        return productStandardConfigs;
    }

    public void setProductStandardConfigs(List<ProductStandardConfig> productStandardConfigs) {
        this.productStandardConfigs = productStandardConfigs;
    }
}
