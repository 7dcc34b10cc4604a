/*
 * Carries a Matter device's vendor name in a public field, readable directly or through the
 * accessors.
 */
package com.calverex.smart.sdk.bean;

/** A Matter device's basic information attributes. */
public class ThingMatterAttributeBasicInfo {
    public String vendorName;

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
