package com.calverex.smart.android.device.utils;

import java.math.BigInteger;

/** BLE helpers. */
public class ThingBleUtil {
    /**
     * Whether a BLE device's capability mask (the decimal number that the cloud gives as
     * bluetoothCapability) has bit {@code index} set; false for no or an unreadable mask.
     */
    public static boolean parseBleDeviceCapability(String capability, int index) {
        if (capability == null || capability.isEmpty()) {
            return false;
        }
        try {
            return new BigInteger(capability.trim()).testBit(index);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
