package com.calverex.sdk.ble.core.protocol.entity;

/** What a BLE advert's capability flag says the device supports, bit by bit. */
public final class SupportType {
    /** Bit 0: the device can be controlled by advertising (BLE+Wi-Fi pre-control). */
    private static final int BW = 0;
    /** Bit 4: the device has a wired (Ethernet) port. */
    private static final int ETHERNET = 4;

    private SupportType() {
    }

    public static boolean isSupportBW(int flag) {
        return (flag >> BW & 1) == 1;
    }

    public static boolean isSupportEthernet(int flag) {
        return (flag >> ETHERNET & 1) == 1;
    }
}
