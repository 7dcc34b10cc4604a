package com.calverex.sdk.matterlib;

import com.calverex.smart.android.common.utils.L;

/**
 * Compares a discriminator that a device announces (12 bits) with the one of a setup code: a
 * manual code holds only its upper 4 bits.
 */
public final class DiscriminatorMatcher {
    private DiscriminatorMatcher() {
    }

    public static boolean matches(int scanned, int expected, boolean shortDiscriminator) {
        return matches(scanned, expected, shortDiscriminator, false);
    }

    /** fromBle: the scanned value came from a BLE advertisement; a mismatch is then logged. */
    public static boolean matches(int scanned, int expected, boolean shortDiscriminator, boolean fromBle) {
        boolean match = shortDiscriminator ? ((scanned & 0xFFF) >> 8) == (expected & 0xF) : (scanned & 0xFFF) == (expected & 0xFFF);
        if (!match && fromBle) {
            L.d("thing_matter DiscriminatorMatcher", "ble discriminator " + scanned + " is not " + expected + " short: " + shortDiscriminator);
        }
        return match;
    }
}
