/*
 * Gathers three facts into a CdmBlePermissionResult in one pass: which runtime permissions are
 * missing, whether the Bluetooth adapter is on, and whether the device supports companion device
 * setup. It only checks and never requests anything.
 */
package com.calverex.smart.android.common.cdmbluetooth;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calverex.smart.android.common.cdmbluetooth.model.CdmBlePermissionResult;

import java.util.ArrayList;
import java.util.List;

/** Checks what companion-device pairing needs: the Bluetooth permissions, Bluetooth on, the CDM feature. */
public final class CdmBlePermissionHelper {
    private CdmBlePermissionHelper() {
    }

    public static CdmBlePermissionResult checkPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (API 31, S), so on older
        // versions the missing list stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager or adapter counts as Bluetooth off instead of throwing.
        boolean enabled = manager != null && manager.getAdapter() != null && manager.getAdapter().isEnabled();
        boolean supported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP);
        return new CdmBlePermissionResult(missing, enabled, supported);
    }
}
