/*
 * Static helpers that check permission and system switches and open the app's notification
 * settings page. Each takes an Activity for its context or package name, except bluetoothEnabled,
 * which uses the default adapter. The checks that depend on a system service or adapter return
 * false when it is null.
 */
package com.calverex.smart.rnplugin.trctpublicmanager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/** The system settings that a panel asks about, and the page of the app's notifications. */
final class OpenPageUtils {
    /**
     * The private constructor leaves only the static members usable.
     */
    private OpenPageUtils() {
    }

    /**
     * requestCode comes back to this activity's onActivityResult after the settings page closes.
     */
    static void openAppNotificationSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
    }

    /** The app may use the location (fine or coarse). */
    static boolean locationEnabled(Activity activity) {
        return activity.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The phone's location service is on. */
    static boolean isOpenLocationSwitch(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }

    /**
     * This is the app-wide notification switch as NotificationManagerCompat reports it.
     */
    static boolean notificationsEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    static boolean bluetoothEnabled() {
        // A null adapter means there is no Bluetooth, which counts as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    static boolean isIgnoreBatteryOptimization(Activity activity) {
        // True only when this package is exempt from battery optimization.
        PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isIgnoringBatteryOptimizations(activity.getPackageName());
    }
}
