/*
 * Holds a home's product references, device business properties, standard product configs and
 * relation text. The setters keep the given list itself. addProductRef and addProductConfig
 * instead each build a fresh ArrayList from the current contents plus the new items, so a list
 * handed in earlier is never changed by them.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import java.util.List;
import java.util.List;

/** A home's secondary data: product refs, device business properties, standard configs, relation. */
public class ThingSecondaryListDataBean {
    private List<ProductRefBean> productRefBeans;
    private List<DeviceBizPropBean> deviceBizPropBeans;
    private List<ProductStandardConfig> productStandardConfigs;
    private String relation;

    public List<ProductRefBean> getProductRefBeans() {
        return productRefBeans;
    }

    public void setProductRefBeans(List<ProductRefBean> productRefBeans) {
        this.productRefBeans = productRefBeans;
    }

    public List<DeviceBizPropBean> getDeviceBizPropBeans() {
        return deviceBizPropBeans;
    }

    public void setDeviceBizPropBeans(List<DeviceBizPropBean> deviceBizPropBeans) {
        this.deviceBizPropBeans = deviceBizPropBeans;
    }

    public List<ProductStandardConfig> getProductStandardConfigs() {
        return productStandardConfigs;
    }

    public void setProductStandardConfigs(List<ProductStandardConfig> productStandardConfigs) {
        this.productStandardConfigs = productStandardConfigs;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void addProductRef(List<ProductRefBean> refs) {
        if (refs != null) {
            // A null argument changes nothing. Because of the copy, a list set earlier, or one
            // taken from the getter, stays as it was. Example: holding [a], adding [b, c] assigns
            // a new list [a, b, c], while the old list object keeps [a].
            productRefBeans = productRefBeans == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(productRefBeans);
            productRefBeans.addAll(refs);
        }
    }

    public void addProductConfig(List<ProductStandardConfig> configs) {
        if (configs != null) {
            // Same copy-then-append rule as addProductRef; duplicates are kept.
            productStandardConfigs = productStandardConfigs == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(productStandardConfigs);
            productStandardConfigs.addAll(configs);
        }
    }
}
