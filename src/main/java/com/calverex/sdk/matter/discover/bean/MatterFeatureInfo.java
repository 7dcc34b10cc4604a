package com.calverex.sdk.matter.discover.bean;

import java.io.Serializable;

/**
 * Feature flags that a found Matter device announces: its msv and a bit set of configuration and
 * capability bits (bit 0 capability, bit 1 multi-gateway).
 */
public class MatterFeatureInfo implements Serializable {
    public int msv;
    public int configBits;

    public void setConfigBitEnable(int bit) {
        configBits |= 1 << bit;
    }

    public boolean isCapabilityValueEnable(int bit) {
        return (configBits & (1 << bit)) != 0;
    }
}
