/*
 * Wraps Android's CompanionDeviceManager so the app can pair with Wi-Fi devices and can list, look
 * up and remove those pairings. Each public operation first checks
 * CdmWifiPermissionHelper.hasAllPermissions, then branches on SDK level: Android 13 (TIRAMISU) and
 * later work with AssociationInfo objects and numeric association IDs, while older releases work
 * with plain MAC address strings. requestAssociation turns a CdmWifiAssociationRequest into a
 * WifiDeviceFilter and an AssociationRequest and passes them to executeAssociation. Results and
 * failures reach the ICdmAssociationCallback through posts to the shared main-looper Handler.
 * BSSIDs are upper-cased before they are compared or returned, so addresses in different letter
 * case still match.
 */
package com.calverex.smart.android.common.cdmwifi;

import android.annotation.SuppressLint;
import android.companion.AssociationInfo;
import android.companion.AssociationRequest;
import android.companion.CompanionDeviceManager;
import android.companion.WifiDeviceFilter;
import android.content.Context;
import android.content.IntentSender;
import android.net.MacAddress;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.media3.exoplayer.source.WifiFilterApiHelper;

import com.calverex.smart.android.common.cdmwifi.callback.ICdmAssociationCallback;
import com.calverex.smart.android.common.cdmwifi.model.CdmWifiDevice;
import com.calverex.smart.android.common.cdmwifi.model.CdmWifiError;
import com.calverex.smart.android.common.cdmwifi.request.CdmWifiAssociationRequest;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The whole class is limited to Android O (API 26) and later; finer version checks inside the
 * methods pick between the API 30, API 33 and older code paths.
 */
@RequiresApi(api = Build.VERSION_CODES.O

)
public class CdmWifiAssociator {

    private static final String TAG = "CdmWifiAssociator";

    /**
     * Holds the application context rather than the caller's context, so a long-lived associator
     * does not keep an Activity reachable.
     */
    private final Context context;
    private final CompanionDeviceManager companionDeviceManager;
    /**
     * Handler bound to the main looper; every callback to ICdmAssociationCallback is posted
     * through it, so callers always receive results on the main thread.
     */
    final Handler mainHandler;

    public CdmWifiAssociator(@NonNull Context context) {
        // getApplicationContext() is stored, but the system service below is still fetched from
        // the context that was passed in.
        this.context = context.getApplicationContext();
        this.companionDeviceManager = (CompanionDeviceManager)
                context.getSystemService(Context.COMPANION_DEVICE_SERVICE);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Build Wi-Fi device filter based on request parameters.
     * Supports filtering by SSID pattern and/or BSSID.
     *
     * @param request the association request containing filter criteria
     * @return WifiDeviceFilter or null if the BSSID is invalid
     */
    @SuppressLint("NewApi")
    private WifiDeviceFilter buildWifiFilter(@NonNull CdmWifiAssociationRequest request) {
        // The builder starts without criteria; the SSID pattern and the BSSID are each added only
        // when the request supplies them, so a request with neither yields a filter with no SSID
        // or BSSID restriction.
        WifiDeviceFilter.Builder builder = new WifiDeviceFilter.Builder();

        // Set SSID pattern filter
        Pattern ssidPattern = request.getSsidPattern();
        if (ssidPattern != null) {
            builder.setNamePattern(ssidPattern);
        }

        // Set BSSID filter (requires API 30+)
        String bssid = request.getBssid();
        // A null or empty BSSID skips the BSSID step entirely and does not count as an error.
        if (bssid != null && !bssid.isEmpty()) {
            // Below Android 11 the BSSID is dropped with only a warning, so the filter still
            // builds and the request can match devices with any BSSID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    // MacAddress.fromString throws IllegalArgumentException for text that is not a
                    // MAC address, for example "AA:BB:CC" with too few octets; that exception
                    // leads into the catch block below.
                    android.net.MacAddress mac = android.net.MacAddress.fromString(bssid);
                    WifiFilterApiHelper.setBssid(builder, mac);
                } catch (IllegalArgumentException e) {
                    L.w(TAG, "Invalid BSSID format: " + bssid, e);
                    kotlin.time.ThrowHelper.throwIllegalArgument("Invalid BSSID format: " + bssid);
                    // A null return tells requestAssociation to report INVALID_PARAMETER, naming
                    // the rejected BSSID.
                    return null;
                }
            } else {
                L.w(TAG, "BSSID filter requires Android 11 (API 30) or higher");
            }
        }

        return builder.build();
    }

    /**
     * Returns false without calling the platform when permissions are missing; otherwise it
     * returns whether the chosen disassociate call completed without throwing.
     */
    @SuppressLint("MissingPermission")
    public boolean disassociate(@NonNull String bssid) {
        if (!CdmWifiPermissionHelper.hasAllPermissions(context)) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13+ the BSSID is first resolved to an association ID; getAssociationId
            // returns -1 when nothing matches or an error occurs, so only IDs of 0 or more take
            // the ID path.
            int associationId = getAssociationId(bssid);
            if (associationId >= 0) {
                return disassociateById(associationId);
            }
            // Reached only on Android 13+ when no ID was found; execution falls through to the
            // MAC-string call below.
            L.w(TAG, "Failed to get association ID, fallback to legacy method");
        }

        // The BSSID is passed as given, with no trimming or case change, unlike the comparisons in
        // getAssociationId.
        return disassociateLegacy(bssid);
    }

    /**
     * Disassociate all associated Wi-Fi device
     *
     * @return the number of successfully disassociated devices
     */
    @SuppressLint("MissingPermission")
    public int disassociateAll() {
        // Works from the list getAssociatedDevices reports; if permissions are missing that list
        // is empty and the method returns 0.
        List<CdmWifiDevice> devices = getAssociatedDevices();
        int count = 0;
        for (CdmWifiDevice device : devices) {
            // Each device is removed by its upper-cased BSSID, so on Android 13+ every entry goes
            // through the ID lookup in disassociate. For example, three devices with one failure
            // give count 2 and the log "2/3".
            if (disassociate(device.getBssid())) {
                count++;
            }
        }
        L.i(TAG, "Disassociated all: " + count + "/" + devices.size());
        return count;
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public boolean disassociateById(int associationId) {
        // Rechecks permissions because this method is public and can be called directly, not only
        // from disassociate.
        if (!CdmWifiPermissionHelper.hasAllPermissions(context)) {
            return false;
        }

        // Any exception from the platform, such as an unknown ID, is logged and turned into false
        // instead of reaching the caller.
        try {
            companionDeviceManager.disassociate(associationId);
            L.i(TAG, "Device disassociated: ID=" + associationId);
            return true;
        } catch (Exception e) {
            L.e(TAG, "Failed to disassociate: ID=" + associationId, e);
            return false;
        }
    }

    /**
     * Disassociate device (legacy method, below Android 13)
     */
    @SuppressLint("MissingPermission")
    private boolean disassociateLegacy(@NonNull String bssid) {
        // Removes the association by its MAC string. The platform version of this call is used on
        // Android 13+ only as a fallback when no association ID is found.
        try {
            companionDeviceManager.disassociate(bssid);
            L.i(TAG, "Device disassociated (legacy): " + bssid);
            return true;
        } catch (Exception e) {
            L.e(TAG, "Failed to disassociate: " + bssid, e);
            return false;
        }
    }

    /**
     * Get associated Wi-Fi device list.
     *
     * @return associated device list
     */
    @SuppressLint("MissingPermission")
    @NonNull
    public List<CdmWifiDevice> getAssociatedDevices() {
        // Starts as an empty list so that missing permissions or an exception both yield an empty,
        // non-null result.
        List<CdmWifiDevice> devices = new ArrayList<>();

        if (!CdmWifiPermissionHelper.hasAllPermissions(context)) {
            return devices;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Both helpers catch their own exceptions, so the outer catch below mainly guards
                // the version check and dispatch.
                return getAssociatedDevicesApi33();
            } else {
                return getAssociatedDevicesLegacy();
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get associated devices", e);
        }

        return devices;
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @SuppressLint("MissingPermission")
    @NonNull
    private List<CdmWifiDevice> getAssociatedDevicesApi33() {
        List<CdmWifiDevice> devices = new ArrayList<>();

        try {
            List<AssociationInfo> associations = companionDeviceManager.getMyAssociations();
            for (AssociationInfo info : associations) {
                android.net.MacAddress macAddress = info.getDeviceMacAddress();
                // Associations without a device MAC address are left out, because a BSSID is the
                // key used everywhere else in this class.
                if (macAddress != null) {
                    // MacAddress.toString() gives lower-case colon form, for example
                    // "aa:bb:cc:dd:ee:ff"; upper-casing makes it "AA:BB:CC:DD:EE:FF" to match the
                    // other paths.
                    String bssid = macAddress.toString().toUpperCase();
                    CharSequence displayName = info.getDisplayName();
                    // The display name is reported as the SSID and may be null.
                    String ssid = displayName != null ? displayName.toString() : null;
                    int associationId = info.getId();

                    devices.add(new CdmWifiDevice.Builder()
                            .setBssid(bssid)
                            .setSsid(ssid)
                            .setAssociationId(associationId)
                            .build());
                }
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get associated devices (API 33+)", e);
        }

        return devices;
    }

    /**
     * Get associated Wi-Fi device list (legacy method, below Android 13)
     */
    @SuppressLint("MissingPermission")
    @NonNull
    private List<CdmWifiDevice> getAssociatedDevicesLegacy() {
        // The legacy API reports only address strings, so these devices carry a BSSID but no SSID
        // or association ID.
        List<CdmWifiDevice> devices = new ArrayList<>();

        try {
            List<String> addresses = companionDeviceManager.getAssociations();
            for (String address : addresses) {
                // Null and empty address strings are skipped so no device is built without a
                // BSSID.
                if (address != null && !address.isEmpty()) {
                    devices.add(new CdmWifiDevice.Builder()
                            .setBssid(address.toUpperCase())
                            .build());
                }
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get associated devices (Legacy)", e);
        }

        return devices;
    }

    /**
     * Check if a specified Wi-Fi device has been associated.
     *
     * @param bssid device BSSID (MAC address)
     * @return true if device has been associated, false otherwise
     */
    @SuppressLint("MissingPermission")
    public boolean isDeviceAssociated(@NonNull String bssid) {
        if (!CdmWifiPermissionHelper.hasAllPermissions(context)) {
            return false;
        }

        try {
            // Trimming and upper-casing the input lets " aa:bb:cc:dd:ee:ff " match a stored
            // "AA:BB:CC:DD:EE:FF".
            String normalizedBssid = bssid.trim().toUpperCase();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+: Use new API
                List<AssociationInfo> associations = companionDeviceManager.getMyAssociations();
                for (AssociationInfo info : associations) {
                    android.net.MacAddress macAddress = info.getDeviceMacAddress();
                    if (macAddress != null) {
                        String mac = macAddress.toString().toUpperCase();
                        // Returns on the first match; a platform error during the scan is logged
                        // and reported as false, the same as "not associated".
                        if (mac.equals(normalizedBssid)) {
                            return true;
                        }
                    }
                }
            } else {
                // Below Android 13: Use legacy API
                List<String> associations = companionDeviceManager.getAssociations();
                for (String address : associations) {
                    if (address != null && address.toUpperCase().equals(normalizedBssid)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to check association status", e);
        }
        return false;
    }

    /**
     * Initiate a Wi-Fi CDM association request.
     *
     * @param request  association request, containing filter parameters and display information
     * @param callback callback for receiving the association result
     */
    @SuppressLint("MissingPermission")
    public void requestAssociation(
            @NonNull CdmWifiAssociationRequest request,
            @NonNull ICdmAssociationCallback callback) {

        // 1. Permission check
        if (!CdmWifiPermissionHelper.hasAllPermissions(context)) {
            // Failures are posted to the main handler, so the callback runs after
            // requestAssociation has returned rather than during the call.
            notifyFailure(callback, CdmWifiError.PERMISSION_DENIED,
                    "Permission denied");
            return;
        }

        // 2. WiFi status check
        if (!CdmWifiPermissionHelper.isWifiEnabled(context)) {
            // The Wi-Fi check runs only after the permission check passes, so a caller with
            // neither gets PERMISSION_DENIED.
            notifyFailure(callback, CdmWifiError.WIFI_DISABLED,
                    "Please enable WiFi");
            return;
        }

        try {
            // 3. Build filter
            WifiDeviceFilter filter = buildWifiFilter(request);
            // A null filter comes only from a BSSID that failed to parse on Android 11+.
            if (filter == null) {
                notifyFailure(callback, CdmWifiError.INVALID_PARAMETER,
                        "Invalid BSSID format: " + request.getBssid());
                return;
            }

            // 4. Build AssociationRequest
            AssociationRequest associationRequest = new AssociationRequest.Builder()
                    .addDeviceFilter(filter)
                    .setSingleDevice(request.isSingleDevice())
                    .build();

            // Logged before dispatch; after this point the outcome is reported only by the
            // platform callbacks inside executeAssociation.
            L.i(TAG, "Requesting WiFi CDM association: " + request);

            // 5. Initiate the association request
            executeAssociation(associationRequest, callback);

        } catch (PatternSyntaxException e) {
            // SSID prefix format error
            L.e(TAG, "Invalid SSID prefix format", e);
            // PatternSyntaxException extends IllegalArgumentException, so this catch has to come
            // before the more general one below or it would never be reached.
            notifyFailure(callback, CdmWifiError.INVALID_PARAMETER,
                    "Invalid SSID prefix: " + e.getMessage());

        } catch (IllegalArgumentException e) {
            // Parameter error
            L.e(TAG, "Invalid parameter", e);
            notifyFailure(callback, CdmWifiError.INVALID_PARAMETER,
                    "Invalid parameter: " + e.getMessage());

        } catch (Exception e) {
            L.e(TAG, "Association request failed", e);
            // Any other exception from building or submitting the request is reported as
            // ASSOCIATION_FAILED, with the exception text in the message.
            notifyFailure(callback, CdmWifiError.ASSOCIATION_FAILED,
                    "Association failed: " + e.getMessage());
        }
    }

    @SuppressLint("MissingPermission")
    private void executeAssociation(
            @NonNull AssociationRequest request,
            @NonNull ICdmAssociationCallback callback) {

        // Selects between the Executor-based associate overload (Android 13+) and the older
        // overload that takes a Handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            executeAssociationApi33(request, callback);
        } else {
            executeAssociationLegacy(request, callback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @SuppressLint("MissingPermission")
    private void executeAssociationApi33(
            @NonNull AssociationRequest request,
            @NonNull ICdmAssociationCallback callback) {

        Handler handler = mainHandler;
        // The Executor runs each platform callback by posting it to the main handler.
        Executor executor = handler::post;

        companionDeviceManager.associate(request, executor,
                new CompanionDeviceManager.Callback() {

                    @Override
                    public void onAssociationCreated(@NonNull AssociationInfo associationInfo) {
                        // Defaults to an empty string rather than null when the new association
                        // has no MAC address, so the callback always receives a non-null BSSID.
                        String bssid = "";
                        android.net.MacAddress macAddress = associationInfo.getDeviceMacAddress();
                        if (macAddress != null) {
                            bssid = macAddress.toString().toUpperCase();
                        }

                        String ssid = null;
                        CharSequence displayName = associationInfo.getDisplayName();
                        if (displayName != null) {
                            ssid = displayName.toString();
                        }

                        L.i(TAG, "Association success: BSSID=" + bssid
                                + ", SSID=" + ssid);

                        // Copies into variables that are assigned once so the lambda below can
                        // capture them; bssid itself is reassigned above and cannot be captured.
                        String finalBssid = bssid;
                        String finalSsid = ssid;
                        mainHandler.post(() -> deliverAssociationCreated(callback, finalBssid, finalSsid));
                    }

                    @Override
                    public void onAssociationPending(@NonNull IntentSender intentSender) {
                        L.i(TAG, "Device found, showing system dialog");
                        mainHandler.post(() -> deliverAssociationPending(callback, intentSender));
                    }

                    @Override
                    public void onFailure(@Nullable CharSequence error) {
                        String errMsg = error != null ? error.toString() : "Unknown error";
                        L.e(TAG, "Association failed: " + errMsg);

                        // The failure code is derived from the platform's error text by
                        // CdmWifiError.fromMessage, with "Unknown error" used when the text is
                        // null.
                        CdmWifiError code = CdmWifiError.fromMessage(errMsg);
                        mainHandler.post(() -> deliverFailure(callback, code, errMsg));
                    }
                });
    }

    /**
     * Legacy association request (below Android 13)
     */
    @SuppressLint("MissingPermission")
    private void executeAssociationLegacy(
            @NonNull AssociationRequest request,
            @NonNull ICdmAssociationCallback callback) {

        CompanionDeviceManager.Callback legacyCallback = new CompanionDeviceManager.Callback() {
            @Override
            public void onDeviceFound(@NonNull IntentSender intentSender) {
                L.i(TAG, "Device found, showing system dialog");
                mainHandler.post(() -> deliverAssociationPending(callback, intentSender));
            }

            @Override
            public void onFailure(@Nullable CharSequence error) {
                String errMsg = error != null ? error.toString() : "Unknown error";
                L.e(TAG, "Association failed: " + errMsg);

                CdmWifiError code = CdmWifiError.fromMessage(errMsg);
                mainHandler.post(() -> deliverFailure(callback, code, errMsg));
            }
        };

        // Each callback in legacyCallback posts its result to mainHandler itself, whatever thread
        // the platform calls it on.
        companionDeviceManager.associate(request, legacyCallback, null);
    }

    /**
     * The three deliver helpers are static and capture only their arguments, so the posted lambdas
     * do not hold a reference to the associator.
     */
    private static void deliverAssociationCreated(
            ICdmAssociationCallback callback, String bssid, String ssid) {
        callback.onAssociationCreated(bssid, ssid);
    }

    private static void deliverAssociationPending(
            ICdmAssociationCallback callback, IntentSender intentSender) {
        callback.onAssociationPending(intentSender);
    }

    private static void deliverFailure(
            ICdmAssociationCallback callback, CdmWifiError code, String message) {
        callback.onFailure(code, message);
    }

    /**
     * Notify a failure message on the main thread.
     */
    private void notifyFailure(
            @NonNull ICdmAssociationCallback callback,
            @NonNull CdmWifiError error, @NonNull String message) {
        // Unlike the static deliver helpers, this lambda is created inside an instance method and
        // is posted directly, not through the platform's executor.
        mainHandler.post(() -> callback.onFailure(error, message));
    }

    /**
     * Get association ID
     *
     * @param bssid device BSSID (MAC address)
     * @return association ID, or -1 if not found
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public int getAssociationId(@NonNull String bssid) {

        // Missing permissions return the same -1 as "not found", so callers cannot tell the two
        // apart.
        if (!CdmWifiPermissionHelper.hasAllPermissions(context)) {
            return -1;
        }

        try {
            // Uses the same trim and upper-case step as isDeviceAssociated, so the lookup ignores
            // spaces and letter case in the input.
            String normalizedBssid = bssid.trim().toUpperCase();
            List<AssociationInfo> associations = companionDeviceManager.getMyAssociations();

            for (AssociationInfo info : associations) {
                android.net.MacAddress macAddress = info.getDeviceMacAddress();
                if (macAddress != null) {
                    String mac = macAddress.toString().toUpperCase();
                    if (mac.equals(normalizedBssid)) {
                        // Returns the ID of the first association whose MAC matches; later
                        // duplicates with the same MAC are never seen.
                        return info.getId();
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get association ID", e);
        }

        return -1;
    }

}
