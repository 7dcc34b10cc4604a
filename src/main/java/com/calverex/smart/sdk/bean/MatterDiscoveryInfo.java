package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * A commissionable Matter node found by DNS-SD (_matterc._udp): its address and the TXT record's
 * discriminator (D), vendor and product (VP), commissioning mode (CM) and rotating id (RI).
 */
public class MatterDiscoveryInfo implements Serializable {
    public String instanceName;
    public String hostAddress;
    public int port;
    public int discriminator;
    public int vendorId;
    public int productId;
    /** 1 basic, 2 enhanced commissioning (the window was opened by an admin). */
    public int commissioningMode;
    public int msv;
    public String rotatingDeviceIdentifier;
    public String thingRotatingDeviceIdentifier;
    public UuidInfo uuidInfo;

    public boolean isEnhanceCommissioningMethod() {
        return commissioningMode == 2;
    }

    @Override
    public String toString() {
        return "MatterDiscoveryInfo{" + instanceName + " " + hostAddress + ":" + port + ", D=" + discriminator
                + ", VP=" + vendorId + "+" + productId + ", CM=" + commissioningMode + '}';
    }
}
