package com.calverex.sdk.matter.activator;

import java.io.Serializable;

/**
 * What a Matter setup code (QR or manual) carries.
 */
public class SetupPayload implements Serializable {
    public int version;
    public int vendorId;
    public int productId;
    public int commissioningFlow;
    public Discriminator discriminator = new Discriminator();
    public long setupPinCode;

    /** A manual code carries neither vendor nor product. */
    public boolean isEmpty() {
        return vendorId == 0 && productId == 0;
    }

    public static class Discriminator implements Serializable {
        public int value;
        /** True for the 4-bit discriminator of a manual code, false for the 12-bit one. */
        public boolean shortDiscriminator;
    }
}
