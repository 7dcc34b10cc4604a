/*
 * Brings a Bluetooth address to one spelling so that addresses from different sources compare
 * equal as plain strings: normalize strips the separators, checks the digits and rebuilds the
 * colon form.
 */
package com.calverex.smart.android.common.cdmbluetooth;

/** Bluetooth addresses in one form: six colon-separated upper-case hex pairs; null for anything else. */
public final class MacAddressUtil {
    private MacAddressUtil() {
    }

    public static String normalize(String address) {
        if (address == null) {
            return null;
        }
        // Colons and dashes are dropped wherever they stand, so "aa-bb-cc-dd-ee-ff" and
        // "AABBCCDDEEFF" both become "AA:BB:CC:DD:EE:FF"; Locale.ROOT keeps upper-casing the same
        // in every device locale.
        String hex = address.trim().replace(":", "").replace("-", "").toUpperCase(java.util.Locale.ROOT);
        // Any other input, such as 11 digits or a "G", gives null.
        if (!hex.matches("[0-9A-F]{12}")) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                out.append(':');
            }
            out.append(hex, i, i + 2);
        }
        return out.toString();
    }
}
