package com.calverex.smart.android.device.utils;

/** Bluetooth helpers of devices. */
public final class ThingBleUtil {
    private ThingBleUtil() {
    }

    /** Whether bit index of a device's Bluetooth capability (a number as text) is set. */
    public static boolean parseBleDeviceCapability(String capability, int index) {
        if (capability == null || capability.isEmpty() || index < 0 || index > 62) {
            return false;
        }
        try {
            return (Long.parseLong(capability.trim()) >> index & 1L) == 1L;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
