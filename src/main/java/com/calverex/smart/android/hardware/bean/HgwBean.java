package com.calverex.smart.android.hardware.bean;

/** A gateway found on the local network: its id, product and abilities (bit 0: Matter). */
public class HgwBean {
    public String gwId;
    public String productKey;
    public int proAbility;

    public String getGwId() {
        return gwId;
    }

    public String getProductKey() {
        return productKey;
    }
}
