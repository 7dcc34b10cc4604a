/*
 * Gathers the three conditions for a companion-device association into one value: isReady needs
 * all three, and getReadableErrorMessage reports only the first that fails.
 */
package com.calverex.smart.android.common.cdmbluetooth.model;

import java.util.List;

/** Whether the app may associate companion devices now: the permissions it lacks, Bluetooth on or off. */
public class CdmBlePermissionResult {
    private final List<String> missingPermissions;
    private final boolean bluetoothEnabled;
    private final boolean cdmSupported;

    /**
     * missingPermissions is kept as given and must not be null, since hasMissingPermissions and
     * isReady call isEmpty on it.
     */
    public CdmBlePermissionResult(List<String> missingPermissions, boolean bluetoothEnabled, boolean cdmSupported) {
        this.missingPermissions = missingPermissions;
        this.bluetoothEnabled = bluetoothEnabled;
        this.cdmSupported = cdmSupported;
    }

    public boolean hasMissingPermissions() {
        return !missingPermissions.isEmpty();
    }

    public boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public boolean isReady() {
        return cdmSupported && bluetoothEnabled && missingPermissions.isEmpty();
    }

    /**
     * Checks permissions first, then Bluetooth, then support. With a permission missing and
     * Bluetooth off, only the permission text comes back; an empty string means ready.
     */
    public String getReadableErrorMessage() {
        if (hasMissingPermissions()) {
            return "Missing permissions: " + String.join(", ", missingPermissions);
        }
        if (!bluetoothEnabled) {
            return "Bluetooth is disabled";
        }
        return cdmSupported ? "" : "Companion device pairing is not supported";
    }
}
