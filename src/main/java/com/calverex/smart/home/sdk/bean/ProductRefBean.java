/*
 * Plain holder; accessors store and return values unchecked, so unset times read 0 and
 * standardConfig reads null until set.
 */
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.ProductStandardConfig;

/** A product's extended properties, with its standard config as the cloud returns it. */
public class ProductRefBean {
    private String productId;
    /**
     * i18nTime and resptime are bare longs with no unit shown here; each reads 0 when never set.
     */
    private long i18nTime;
    private long resptime;
    private ProductStandardConfig standardConfig;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    /**
     * Returns the stored object itself, not a copy.
     */
    public ProductStandardConfig getStandardConfig() {
        return standardConfig;
    }

    public void setStandardConfig(ProductStandardConfig standardConfig) {
        this.standardConfig = standardConfig;
    }
}
