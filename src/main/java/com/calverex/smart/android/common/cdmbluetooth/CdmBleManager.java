package com.calverex.smart.android.common.cdmbluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.companion.AssociationInfo;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.companion.ObservingDevicePresenceRequest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.calverex.smart.android.common.cdmbluetooth.callback.ICdmBleAssociationCallback;
import com.calverex.smart.android.common.cdmbluetooth.callback.ICdmBluetoothPresenceListener;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDevice;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDeviceType;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleError;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBlePermissionResult;
import com.calverex.smart.android.common.cdmbluetooth.model.DevicePresenceState;
import com.calverex.smart.android.common.cdmbluetooth.request.CdmBleAssociationRequest;
import com.calverex.smart.android.common.utils.L;

import d2.DebugLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ErrorHelper;

/**
 * Core manager for CDM (CompanionDeviceManager) bluetooth operations.
 * <p>
 * This class provides a unified API for:
 * <ul>
 * <li>Scanning and associating with SDK-managed devices</li>
 * <li>Managing device pairing and unpairing</li>
 * <li>Observing BLE/classic Bluetooth device presence (BLE_APPEARED, BT_CONNECTED)</li>
 * </ul>
 * <p>
 * <b>Design Notes:</b>
 * <ul>
 * <li>Holds the Application context; the original context is only held weakly</li>
 * <li>Presence observation requires API 31+</li>
 * <li>Scanning uses the system CDM pairing UI</li>
 * </ul>
 */
@Keep
public class CdmBleManager {
    private static final String TAG = "CdmBleManager";

    // Global registry of active (non-released) managers for event dispatch
    private static final CopyOnWriteArrayList<WeakReference<CdmBleManager>> sActiveManagers = new CopyOnWriteArrayList<>();

    @NonNull
    private final Context context;
    @NonNull
    private final WeakReference<Context> originalContextRef;
    @Nullable
    private final CompanionDeviceManager companionDeviceManager;
    @NonNull
    private final CdmBleDeviceStorage storage;
    @Nullable
    private final BluetoothAdapter bluetoothAdapter;
    @NonNull
    private final Handler mainHandler;
    @NonNull
    private final List<ICdmBluetoothPresenceListener> presenceListeners = new CopyOnWriteArrayList<>();

    // Receiver for BT device connection state changes
    @Nullable
    private BroadcastReceiver connectionStateReceiver;

    // Per-device presence state tracking
    private final ConcurrentHashMap<String, DevicePresenceState> deviceStates = new ConcurrentHashMap<>();

    // Lifecycle flag
    private volatile boolean released = false;

    /**
     * Constructor with context.
     * <p>
     * The context will be converted to Application context for long-term holding.
     * Activity context is only held (weakly) for building Activity-scoped CDM requests.
     *
     * @param context Context (Activity or Application). Activity preferred for CDM Activity-scoped requests on API 26-32.
     */
    @SuppressLint("NewApi")
    public CdmBleManager(@NonNull Context context) {
        // Only the Application context is kept long-term. The caller's context is held weakly, so
        // an Activity passed in can still be collected.
        this.context = context.getApplicationContext();
        this.originalContextRef = new WeakReference<>(context);
        this.storage = new CdmBleDeviceStorage();
        // Either service may be missing on a device. Both fields stay null then, and each public
        // method checks them before use.
        this.companionDeviceManager = (CompanionDeviceManager) this.context.getSystemService(Context.COMPANION_DEVICE_SERVICE);
        BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        // All listener notifications and association timeouts run through this main-thread
        // handler.
        this.mainHandler = new Handler(Looper.getMainLooper());

        DebugLogger.appendAndLog(new StringBuilder("CdmBleManager initialized, CDM available: ")
                .append(companionDeviceManager != null)
                .append(", BT available: "), bluetoothAdapter != null, TAG);
    }

    // ================================
    // Permission Check
    // ================================

    /**
     * Check all required permissions for CDM bluetooth operations (static convenience).
     *
     * @param context Context to check permissions
     * @return CdmBlePermissionResult with permission status details
     */
    @NonNull
    public static CdmBlePermissionResult checkPermissions(@NonNull Context context) {
        // Static so that permissions can be checked before any manager exists.
        return CdmBlePermissionHelper.checkPermissions(context);
    }

    // ================================
    // Dispatch events to GLOBAL Listeners
    // ================================

    /**
     * Dispatch a presence event to all active CdmBleManager instances.
     * <p>
     * Released or garbage-collected managers are dropped from the registry.
     *
     * @param address   Device MAC address
     * @param name      Device name (may be null)
     * @param eventType Type of presence event
     */
    public static void dispatchPresenceEvent(@Nullable String address, @Nullable String name,
                                             @NonNull CdmPresenceEventType eventType) {
        // Handlers normalize the address themselves. Only null or empty is rejected here, and an
        // address that fails to normalize is dropped later in each handler.
        if (address == null || address.isEmpty()) {
            L.w(TAG, "dispatchPresenceEvent: empty address, ignored");
            return;
        }

        L.i(TAG, "Dispatching presence event: address=" + address + ", name=" + name + ", eventType=" + eventType);

        // Take a snapshot first, then prune. Managers that were garbage collected or released are
        // removed here, which is the only place besides unregistration that shrinks the registry.
        List<CdmBleManager> activeManagers = new ArrayList<>();
        List<WeakReference<CdmBleManager>> deadRefs = new ArrayList<>();
        for (WeakReference<CdmBleManager> ref : sActiveManagers) {
            CdmBleManager manager = ref.get();
            // The released flag is volatile. A manager that is mid-release is skipped even if its
            // weak reference is still live.
            if (manager == null || manager.released) {
                deadRefs.add(ref);
            } else {
                activeManagers.add(manager);
            }
        }
        sActiveManagers.removeAll(deadRefs);

        if (activeManagers.isEmpty()) {
            L.w(TAG, "No active CdmBleManager instances to dispatch event");
            return;
        }

        L.d(TAG, "Dispatching to " + activeManagers.size() + " active manager(s)");
        for (CdmBleManager manager : activeManagers) {
            // Each manager is isolated, so an exception in one does not stop delivery to the rest.
            try {
                manager.onPresenceEventReceived(address, name, eventType);
            } catch (Exception e) {
                L.e(TAG, "Error dispatching presence event to manager", e);
            }
        }
    }

    // ================================
    // Association Management
    // ================================

    /**
     * Request device association for BLE devices matching a name prefix.
     * <p>
     * This launches the system Bluetooth pairing UI.
     * <p>
     * This method builds a CdmBleAssociationRequest for BLE and performs association in one step.
     *
     * @param namePrefix Device name prefix to match
     * @param callback   Association result callback
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    public void requestAssociation(@NonNull String namePrefix,
                                   @NonNull ICdmBleAssociationCallback callback) {
        // A shortcut that builds a BLE request for the prefix and runs the full checks of the
        // other overload.
        CdmBleAssociationRequest request = CdmBleAssociationRequest.withBleNamePrefix(namePrefix);
        requestAssociation(request, callback);
    }

    /**
     * Request device association.
     * <p>
     * Checks the manager state, permissions and CDM availability before launching
     * the system pairing UI.
     *
     * @param request  CDM Bluetooth association request
     * @param callback Association result callback
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    public void requestAssociation(@NonNull CdmBleAssociationRequest request,
                                   @NonNull ICdmBleAssociationCallback callback) {
        L.i(TAG, "Request association: type=" + request.getDeviceType()
                + ", namePrefix=" + request.getNamePrefix()
                + ", address=" + request.getAddress());

        // A released manager fails fast, before any permission or system call.
        if (released) {
            callback.onFailure(CdmBleError.RELEASED, "Manager has been released");
            return;
        }

        CdmBlePermissionResult permissionResult = CdmBlePermissionHelper.checkPermissions(context);
        if (!permissionResult.isReady()) {
            String message = permissionResult.getReadableErrorMessage();
            // Missing permissions take priority. If permissions are fine and Bluetooth is on, the
            // cause is reported as UNSUPPORTED_VERSION; otherwise it is BLUETOOTH_DISABLED.
            CdmBleError error = permissionResult.hasMissingPermissions() ? CdmBleError.PERMISSION_DENIED
                    : permissionResult.isBluetoothEnabled() ? CdmBleError.UNSUPPORTED_VERSION
                    : CdmBleError.BLUETOOTH_DISABLED;
            callback.onFailure(error, message);
            return;
        }

        if (companionDeviceManager == null) {
            callback.onFailure(CdmBleError.UNSUPPORTED_VERSION, "CompanionDeviceManager not available");
            return;
        }

        // Classic discovery is cancelled before the CDM scan starts
        if (request.getDeviceType() == CdmBleDeviceType.CLASSIC) {
            // An ongoing classic discovery is stopped first so that it does not run alongside the
            // CDM scan.
            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
                L.i(TAG, "Cancelled Bluetooth discovery before association");
            }
        }

        // The platform request is built before any callback fires, so an exception thrown while
        // building reaches the caller directly, not through onFailure.
        executeAssociation(buildAssociationRequest(request), request, callback);
    }

    /**
     * Internal implementation of the association flow.
     * This method calls the platform's associate API directly.
     *
     * @param associationRequest Platform-specific AssociationRequest
     * @param request            Original CDM Bluetooth Association Request for context
     * @param callback           Result callback
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private void executeAssociation(@NonNull AssociationRequest associationRequest,
                                    @NonNull CdmBleAssociationRequest request,
                                    @NonNull ICdmBleAssociationCallback callback) {

        // Notify scan started
        callback.onScanStarted();

        // Setup timeout if configured
        long timeoutMs = request.getTimeoutMs();
        // Despite its name, this flag marks the request as finished. The timeout and every
        // terminal CDM callback race to set it with compareAndSet, so the caller gets exactly one
        // of onAssociationCreated, onFailure or SCAN_TIMEOUT.
        AtomicBoolean timedOut = new AtomicBoolean(false);
        Runnable timeoutRunnable = timeoutMs > 0 ? () -> runAssociationTimeout(timedOut, timeoutMs, callback) : null;

        CompanionDeviceManager.Callback cdmCallback = new CompanionDeviceManager.Callback() {

            private void cancelTimeout() {
                if (timeoutRunnable != null) {
                    mainHandler.removeCallbacks(timeoutRunnable);
                }
            }

            @Override
            @RequiresApi(Build.VERSION_CODES.TIRAMISU)
            public void onAssociationCreated(@NonNull AssociationInfo associationInfo) {
                cancelTimeout();
                // compareAndSet rather than get. A created association that arrives after the
                // timeout has already reported SCAN_TIMEOUT is neither stored nor reported.
                if (timedOut.compareAndSet(false, true)) {
                    handleAssociationCreated(associationInfo, request.getDeviceType(), callback);
                }
            }

            @Override
            @RequiresApi(Build.VERSION_CODES.TIRAMISU)
            public void onAssociationPending(@NonNull IntentSender chooserLauncher) {
                // Android 13+ new callback: pairing UI intent is ready
                cancelTimeout();
                // Pending is not a terminal result, so the flag is only read. Cancelling the
                // timeout first means that once the chooser is ready the request can no longer
                // time out.
                if (!timedOut.get()) {
                    callback.onAssociationPending(chooserLauncher);
                }
            }

            @Override
            @Deprecated
            public void onDeviceFound(@NonNull IntentSender chooserLauncher) {
                // Legacy callback: device found, chooser UI ready
                cancelTimeout();
                if (!timedOut.get()) {
                    callback.onAssociationPending(chooserLauncher);
                }
            }

            @Override
            public void onFailure(@Nullable CharSequence error) {
                cancelTimeout();
                if (timedOut.compareAndSet(false, true)) {
                    String msg = error != null ? error.toString() : "Association failed";
                    CdmBleError errorCode = CdmBleError.fromMessage(msg);
                    callback.onFailure(errorCode, msg);
                    L.e(TAG, "Association failed: " + msg);
                }
            }

            /**
             * Android 13+ (API 33) failure callback with result code
             */
            @RequiresApi(Build.VERSION_CODES.TIRAMISU)
            public void onFailure(int resultCode, @Nullable CharSequence error) {
                cancelTimeout();
                if (timedOut.compareAndSet(false, true)) {
                    String msg = error != null ? error.toString() : "Association failed";
                    CdmBleError errorCode = mapSystemResultCode(resultCode, msg);
                    callback.onFailure(errorCode, msg);
                    L.e(TAG, "Association failed: resultCode=" + resultCode + ", msg=" + msg);
                }
            }
        };

        // Execute association and handle pre-launch failures
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+ (API 33): supports Executor
                associateWithExecutor(associationRequest, cdmCallback);
            } else {
                // Before Android 13: deprecated Handler overload
                associateWithHandler(associationRequest, cdmCallback);
            }

            // Only schedule timeout after associate() succeeds
            if (timeoutRunnable != null) {
                mainHandler.postDelayed(timeoutRunnable, timeoutMs);
                L.i(TAG, "Association scan timeout set: " + timeoutMs + "ms");
            }
        } catch (Exception e) {
            // Cleanup on pre-launch failure
            if (timeoutRunnable != null) {
                mainHandler.removeCallbacks(timeoutRunnable);
            }
            L.e(TAG, "Failed to start association", e);
            // Pre-launch failures report directly, without the done flag, because no CDM callback
            // or timeout can be pending at this point.
            callback.onFailure(CdmBleError.ASSOCIATION_FAILED, "Failed to start association: " + e.getMessage());
        }
    }

    /**
     * Handle association timeout by marking done and invoking callback.
     */
    private static void runAssociationTimeout(AtomicBoolean timedOut, long timeoutMs,
                                              ICdmBleAssociationCallback callback) {
        // Same one-shot flag as the CDM callbacks. If a callback already finished the request,
        // this does nothing; otherwise no later callback can report.
        if (timedOut.compareAndSet(false, true)) {
            L.w(TAG, "Association scan timeout after " + timeoutMs + "ms");
            callback.onFailure(CdmBleError.SCAN_TIMEOUT,
                    "Association scan timeout after " + timeoutMs + "ms");
        }
    }

    /**
     * Associate using Executor-based API (Android 13+ / API 33).
     *
     * @param associationRequest Platform AssociationRequest
     * @param cdmCallback        CDM callback instance
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private void associateWithExecutor(@NonNull AssociationRequest associationRequest,
                                       @NonNull CompanionDeviceManager.Callback cdmCallback) {
        companionDeviceManager.associate(associationRequest, context.getMainExecutor(), cdmCallback);
    }

    /**
     * Associate using Handler-based deprecated API (before Android 13).
     * <p>
     * Requires the manager to have been created with an Activity context.
     *
     * @param associationRequest Platform AssociationRequest
     * @param cdmCallback        CDM callback instance
     */
    @SuppressLint("deprecation")
    @RequiresApi(Build.VERSION_CODES.S)
    private void associateWithHandler(@NonNull AssociationRequest associationRequest,
                                      @NonNull CompanionDeviceManager.Callback cdmCallback) {
        // The old API needs a CompanionDeviceManager obtained from an Activity.
        Context ctx = originalContextRef.get();
        if (ctx instanceof Activity) {
            CompanionDeviceManager cdmWithActivity =
                    (CompanionDeviceManager) ctx.getSystemService(Context.COMPANION_DEVICE_SERVICE);
            // A null manager here throws, and executeAssociation turns that into
            // ASSOCIATION_FAILED.
            Objects.requireNonNull(cdmWithActivity,
                    "CompanionDeviceManager not available from Activity context");
            // A null Handler makes the platform deliver callbacks on the main thread.
            cdmWithActivity.associate(associationRequest, cdmCallback, null);
        } else {
            ErrorHelper.report("CDM associate on API 26-32 requires Activity context. " +
                    "Pass an Activity to CdmBleManager constructor.");
        }
    }

    /**
     * Build platform-specific association request from CDM request for BLE.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @NonNull
    private AssociationRequest buildAssociationRequest(@NonNull CdmBleAssociationRequest request) {
        AssociationRequest.Builder associationBuilder = new AssociationRequest.Builder();

        // Build device filter
        BluetoothDeviceFilter.Builder filterBuilder = new BluetoothDeviceFilter.Builder();

        // Add name filter
        if (request.hasNameFilter()) {
            java.util.regex.Pattern namePat = null;
            if (request.getNamePattern() != null) {
                // An explicit pattern wins over a prefix when both are set.
                namePat = request.getNamePattern();
            } else if (request.getNamePrefix() != null) {
                // Convert prefix to case-insensitive pattern
                namePat = java.util.regex.Pattern.compile(
                        "^" + java.util.regex.Pattern.quote(request.getNamePrefix()) + ".*",
                        java.util.regex.Pattern.CASE_INSENSITIVE
                );
            }
            if (namePat != null) {
                filterBuilder.setNamePattern(namePat);
            }
        }

        // Add address filter
        if (request.hasAddressFilter()) {
            filterBuilder.setAddress(MacAddressUtil.normalize(request.getAddress()));
        }

        // Add service UUID filter
        if (request.hasServiceUuidFilter()) {
            // All UUIDs go into the same single filter, and each is added with a null mask.
            for (ParcelUuid uuid : request.getServiceUuids()) {
                filterBuilder.addServiceUuid(uuid, null);
            }
        }

        // Exactly one device filter is added, combining the name, address and UUID criteria that
        // were set.
        associationBuilder.addDeviceFilter(filterBuilder.build());
        associationBuilder.setSingleDevice(request.isSingleDevice());

        return associationBuilder.build();
    }

    /**
     * Handle successful association creation.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private void handleAssociationCreated(@NonNull AssociationInfo associationInfo,
                                          @NonNull CdmBleDeviceType deviceType,
                                          @NonNull ICdmBleAssociationCallback callback) {

        String address = getDeviceAddress(associationInfo);
        // The association may already exist in the system even when this fails. Only the stored
        // record and the success callback are skipped.
        if (address == null) {
            callback.onFailure(CdmBleError.ASSOCIATION_FAILED,
                    "Failed to get device address");
            return;
        }

        // Normalize MAC address format
        String normalizedAddress = MacAddressUtil.normalize(address);
        if (normalizedAddress == null) {
            callback.onFailure(CdmBleError.ASSOCIATION_FAILED,
                    "Invalid MAC address format: " + address);
            return;
        }

        // Try to get device name
        String name = null;
        // The name is best effort. If the lookup fails or there is no adapter, the device is still
        // stored with a null name.
        try {
            BluetoothDevice device = bluetoothAdapter != null ?
                    bluetoothAdapter.getRemoteDevice(normalizedAddress) : null;
            if (device != null) {
                name = device.getName();
            }
        } catch (Exception e) {
            L.w(TAG, "Failed to get device name", e);
        }

        // Create CdmBleDevice model
        CdmBleDevice cdmDevice = new CdmBleDevice.Builder()
                .setDeviceType(deviceType)
                .setName(name)
                .setAddress(normalizedAddress)
                .setAssociated(true)
                .build();

        // Persist device
        storage.saveDevice(cdmDevice);

        L.i(TAG, "Association created: " + cdmDevice);
        callback.onAssociationCreated(cdmDevice);
    }

    /**
     * Map Android 13+ system result codes to CdmBleError.
     */
    @NonNull
    private static CdmBleError mapSystemResultCode(int resultCode, @NonNull String message) {
        // Only the listed codes are mapped directly. Any other code, including 3, falls through to
        // the same message-based mapping the legacy onFailure uses.
        switch (resultCode) {
            case 0:
            case 1:
                return CdmBleError.ASSOCIATION_CANCELLED;
            case 2:
                return CdmBleError.SCAN_TIMEOUT;
            case 4:
                return CdmBleError.PERMISSION_DENIED;
            default:
                // Fall back to message-based mapping for unknown codes
                return CdmBleError.fromMessage(message);
        }
    }

    /**
     * Find the associationId for a given device address.
     * Required for {@link ObservingDevicePresenceRequest} in Android 16+ (API 36).
     *
     * @param address Normalized MAC address
     * @return associationId, or -1 if not found
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @SuppressLint("MissingPermission")
    private int findAssociationIdForAddress(@NonNull String address) {
        // Expects an already normalized address. Each association address is normalized before a
        // case-insensitive compare, and -1 means none matched or the lookup threw. Callers check
        // companionDeviceManager for null before calling this.
        try {
            for (AssociationInfo info : companionDeviceManager.getMyAssociations()) {
                String deviceAddress = getDeviceAddress(info);
                if (deviceAddress != null && address.equalsIgnoreCase(MacAddressUtil.normalize(deviceAddress))) {
                    return info.getId();
                }
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to find associationId for: " + address, e);
        }
        return -1;
    }

    /**
     * Disassociate (unpair) a device.
     * <p>
     * On Android 13+ (API 33+), uses {@link CompanionDeviceManager#disassociate(int)} with associationId.
     * On older versions, uses the deprecated {@link CompanionDeviceManager#disassociate(String)}.
     *
     * @param address Device MAC address to disassociate
     * @return True if disassociation initiated successfully
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    public boolean disassociate(@NonNull String address) {
        if (companionDeviceManager == null) {
            return false;
        }

        // Normalize MAC address format
        String normalizedAddress = MacAddressUtil.normalize(address);
        if (normalizedAddress == null) {
            com.huawei.hms.adapter.CacheAndLogHelper.logError("Invalid MAC address format for disassociate: ", address, TAG);
            return false;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+ (API 33): disassociate by associationId
                int associationId = findAssociationIdForAddress(normalizedAddress);
                // Association ids start at 0, so any negative value means not found.
                if (associationId >= 0) {
                    companionDeviceManager.disassociate(associationId);
                } else {
                    // associationId not found — fall back to legacy path as last resort
                    L.w(TAG, "AssociationId not found, falling back to legacy disassociate: " + normalizedAddress);
                    //noinspection deprecation
                    companionDeviceManager.disassociate(normalizedAddress);
                }
            } else {
                // Before Android 13: use deprecated disassociate(String)
                //noinspection deprecation
                companionDeviceManager.disassociate(normalizedAddress);
            }

            // The stored record is removed only when the platform call did not throw. A failure
            // leaves both the system association and storage as they were.
            storage.removeDevice(normalizedAddress);
            L.i(TAG, "Device disassociated: " + normalizedAddress);
            return true;
        } catch (Exception e) {
            L.e(TAG, "Failed to disassociate device", e);
            return false;
        }
    }

    // ================================
    // Query Methods
    // ================================

    /**
     * Get all associated (paired) device addresses via CDM.
     *
     * @return List of device MAC addresses, empty if none
     */
    @SuppressLint("MissingPermission")
    @NonNull
    public List<String> getAssociatedDeviceAddresses() {
        if (companionDeviceManager == null) {
            return Collections.emptyList();
        }

        try {
            List<String> addresses;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+ (API 33): new API via getMyAssociations()
                List<AssociationInfo> associations = companionDeviceManager.getMyAssociations();
                addresses = new ArrayList<>();
                for (AssociationInfo info : associations) {
                    String address = getDeviceAddress(info);
                    // Associations without a MAC address are skipped. Addresses are returned as
                    // the platform formats them, without normalization.
                    if (address != null) {
                        addresses.add(address);
                    }
                }
                L.d(TAG, "getAssociatedDeviceAddresses (API33+): " + addresses);
            } else {
                // Before Android 13: deprecated but still functional
                addresses = companionDeviceManager.getAssociations();
                L.d(TAG, "getAssociatedDeviceAddresses (legacy): " + addresses);
            }
            // The legacy call may return null, and this method never returns null.
            return addresses != null ? addresses : Collections.emptyList();
        } catch (Exception e) {
            L.e(TAG, "Failed to get associated device addresses", e);
            return Collections.emptyList();
        }
    }

    /**
     * Get all associated (paired) devices via CDM with metadata from storage.
     *
     * @return List of CdmBleDevice, empty if none
     */
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public List<CdmBleDevice> getAssociatedDevices() {
        List<String> addresses = getAssociatedDeviceAddresses();
        List<CdmBleDevice> devices = new ArrayList<>();
        for (String address : addresses) {
            CdmBleDevice device = storage.getDevice(address);
            if (device != null) {
                devices.add(device);
            } else {
                // Create minimal device entry for CDM-known device
                devices.add(new CdmBleDevice.Builder()
                        .setAddress(address)
                        .setAssociated(true)
                        .build());
            }
        }
        return devices;
    }

    /**
     * Check if a specific device is associated.
     *
     * @param address Device MAC address
     * @return True if device is associated (paired) with CDM
     */
    @SuppressLint("MissingPermission")
    public boolean isDeviceAssociated(@NonNull String address) {
        if (companionDeviceManager == null) {
            return false;
        }
        // Normalize the address for comparison
        String normalizedAddress = MacAddressUtil.normalize(address);
        if (normalizedAddress == null) {
            com.huawei.hms.adapter.CacheAndLogHelper.logError("Invalid MAC address format for isDeviceAssociated: ", address, TAG);
            return false;
        }
        try {
            List<String> addresses = getAssociatedDeviceAddresses();
            for (String addr : addresses) {
                // Entries that fail to normalize become null and never match.
                String normalizedAddr = MacAddressUtil.normalize(addr);
                if (normalizedAddress.equals(normalizedAddr)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            L.e(TAG, "Failed to check association status", e);
            return false;
        }
    }

    /**
     * Get current presence state for a device.
     *
     * @param address Device MAC address
     * @return DevicePresenceState or null if not tracked
     */
    @Nullable
    public DevicePresenceState getDeviceState(@NonNull String address) {
        String normalizedAddress = MacAddressUtil.normalize(address);
        if (normalizedAddress == null) {
            com.huawei.hms.adapter.CacheAndLogHelper.logError("Invalid MAC address format for getDeviceState: ", address, TAG);
            return null;
        }
        // States are keyed by normalized address, so any accepted format of the same MAC finds the
        // same entry.
        return deviceStates.get(normalizedAddress);
    }

    // ================================
    // Presence Listener Registration
    // ================================

    /**
     * Register a presence listener.
     * <p>
     * The first registered listener also registers this manager as an active manager
     * for global presence event dispatch.
     *
     * @param listener Listener to register
     */
    public void registerPresenceListener(@NonNull ICdmBluetoothPresenceListener listener) {
        // Duplicate registrations are ignored, so a listener is never called twice for one event.
        if (!presenceListeners.contains(listener)) {
            presenceListeners.add(listener);
            StringBuilder sb = new StringBuilder("Presence listener registered, total: ");
            com.huawei.hms.adapter.CacheAndLogHelper.appendSizeAndLogInfo(presenceListeners, sb, TAG);

            // Register as active manager on first listener
            if (presenceListeners.size() == 1) {
                registerAsActiveManager();
                registerConnectionStateReceiver();
            }
        }
    }

    // ================================
    // Device Presence Observation
    // ================================

    /**
     * Start observing device presence for an associated device.
     * <p>
     * Requires Android 12 (API 31) or higher.
     *
     * @param address Device MAC address
     * @return True if observation started successfully
     */
    @SuppressLint("MissingPermission")
    public boolean startObservingDevice(@NonNull String address) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            L.w(TAG, "Device presence observation requires Android 12 (API 31) or higher");
            return false;
        }

        if (companionDeviceManager == null) {
            L.e(TAG, "CompanionDeviceManager not available");
            return false;
        }

        // Normalize MAC address format
        String normalizedAddress = MacAddressUtil.normalize(address);
        if (normalizedAddress == null) {
            com.huawei.hms.adapter.CacheAndLogHelper.logError("Invalid MAC address format for startObservingDevice: ", address, TAG);
            return false;
        }

        try {
            // Track observation state
            DevicePresenceState state = getOrCreateState(normalizedAddress, null);
            state.setObserving(true);

            if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA, newer than the SDK the build compiles against */) {
                // Android 16+ (API 36): use ObservingDevicePresenceRequest with associationId
                int associationId = findAssociationIdForAddress(normalizedAddress);
                // On API 36+ the platform call needs an association id, so an address with no CDM
                // association cannot be observed.
                if (associationId < 0) {
                    L.e(TAG, "No CDM association found for address: " + normalizedAddress);
                    return false;
                }
                androidx.core.app.DevicePresenceApiHelper.noOp();
                ObservingDevicePresenceRequest request = androidx.core.app.DevicePresenceApiHelper.newObservingRequestBuilder()
                        .setAssociationId(associationId)
                        .build();
                companionDeviceManager.startObservingDevicePresence(request);
                L.i(TAG, "startObservingDevicePresence with associationId=" + associationId);
            } else {
                // Android 12-15 (API 31-35): use deprecated String API
                //noinspection deprecation
                companionDeviceManager.startObservingDevicePresence(normalizedAddress);
                L.i(TAG, "startObservingDevicePresence for: " + normalizedAddress);
            }
            return true;
        } catch (Exception e) {
            L.e(TAG, "Failed to start observing device: " + normalizedAddress, e);
            // Errors reach listeners asynchronously on the main thread, after this method has
            // returned false.
            notifyPresenceError(normalizedAddress, "Failed to start observing: " + e.getMessage());
            return false;
        }
    }

    /**
     * Stop observing device presence.
     * <p>
     * Requires Android 12 (API 31) or higher.
     *
     * @param address Device MAC address
     */
    @SuppressLint("MissingPermission")
    public void stopObservingDevice(@NonNull String address) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || companionDeviceManager == null) {
            return;
        }

        // Normalize MAC address format
        String normalizedAddress = MacAddressUtil.normalize(address);
        if (normalizedAddress == null) {
            com.huawei.hms.adapter.CacheAndLogHelper.logError("Invalid MAC address format for stopObservingDevice: ", address, TAG);
            return;
        }

        try {
            // A missing state is not an error. The platform stop is still attempted.
            DevicePresenceState state = deviceStates.get(normalizedAddress);
            if (state != null) {
                state.setObserving(false);
            }

            if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA, newer than the SDK the build compiles against */) {
                // Android 16+ (API 36): use ObservingDevicePresenceRequest with associationId
                int associationId = findAssociationIdForAddress(normalizedAddress);
                // With no association id on API 36+, no stop request is sent, but the local flag
                // is still cleared.
                if (associationId >= 0) {
                    androidx.core.app.DevicePresenceApiHelper.noOp();
                    ObservingDevicePresenceRequest request = androidx.core.app.DevicePresenceApiHelper.newObservingRequestBuilder()
                            .setAssociationId(associationId)
                            .build();
                    companionDeviceManager.stopObservingDevicePresence(request);
                }
            } else {
                // Android 12-15 (API 31-35): use deprecated String API
                //noinspection deprecation
                companionDeviceManager.stopObservingDevicePresence(normalizedAddress);
            }
            L.i(TAG, "Stopped observing device presence: " + normalizedAddress);
        } catch (Exception e) {
            L.w(TAG, "Failed to stop observing device: " + normalizedAddress, e);
        }
    }

    /**
     * Stop observing all currently observed devices.
     */
    public void stopObservingAllDevices() {
        // Below API 31 this returns early, and deviceStates is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || companionDeviceManager == null) {
            return;
        }

        // This iterates a copy of the keys so the map is not walked while stopObservingDevice
        // reads it. All presence state is dropped afterwards, not just the observing flag.
        for (String address : new ArrayList<>(deviceStates.keySet())) {
            stopObservingDevice(address);
        }
        deviceStates.clear();
        L.i(TAG, "Stopped observing all devices");
    }

    private void notifyDeviceAppeared(@NonNull String address, @Nullable String name, int rssi) {
        // Each listener is isolated, so one throwing listener does not stop the others. The
        // copy-on-write list also tolerates listeners unregistering during delivery.
        for (ICdmBluetoothPresenceListener listener : presenceListeners) {
            try {
                listener.onDeviceAppeared(address, name, rssi);
            } catch (Exception e) {
                L.e(TAG, "Error in presence listener", e);
            }
        }
    }

    private void notifyDeviceConnected(@NonNull String address, @Nullable String name) {
        for (ICdmBluetoothPresenceListener listener : presenceListeners) {
            try {
                listener.onDeviceConnected(address, name);
            } catch (Exception e) {
                L.e(TAG, "Error in presence listener", e);
            }
        }
    }

    private void notifyDeviceDisappeared(@NonNull String address, @Nullable String name) {
        for (ICdmBluetoothPresenceListener listener : presenceListeners) {
            try {
                listener.onDeviceDisappeared(address, name);
            } catch (Exception e) {
                L.e(TAG, "Error in presence listener", e);
            }
        }
    }

    private void notifyDeviceDisconnected(@NonNull String address, @Nullable String name) {
        for (ICdmBluetoothPresenceListener listener : presenceListeners) {
            try {
                listener.onDeviceDisconnected(address, name);
            } catch (Exception e) {
                L.e(TAG, "Error in presence listener", e);
            }
        }
    }

    private void notifyRssiChanged(@NonNull String address, int rssi) {
        for (ICdmBluetoothPresenceListener listener : presenceListeners) {
            try {
                listener.onDeviceRssiChanged(address, rssi);
            } catch (Exception e) {
                L.e(TAG, "Error in presence listener", e);
            }
        }
    }

    private void deliverPresenceError(@NonNull String address, @NonNull String error) {
        for (ICdmBluetoothPresenceListener listener : presenceListeners) {
            try {
                listener.onError(address, error);
            } catch (Exception e) {
                L.e(TAG, "Error in presence listener", e);
            }
        }
    }

    private void notifyPresenceError(@NonNull String address, @NonNull String error) {
        // Posted rather than called directly, so listeners always receive errors on the main
        // thread, like every other presence callback.
        mainHandler.post(() -> deliverPresenceError(address, error));
    }

    // ================================
    // Presence Event Handling
    // ================================

    /**
     * Handle CDM device appeared event.
     */
    private void handleDeviceAppeared(@NonNull String address, @Nullable String name, int rssi) {
        // Normalize MAC address format
        String normalizedAddress = MacAddressUtil.normalize(address);
        if (normalizedAddress == null) {
            com.huawei.hms.adapter.CacheAndLogHelper.logError("Invalid MAC address in appeared event: ", address, TAG);
            return;
        }

        L.i(TAG, "Device appeared: " + normalizedAddress + " (" + name + ")"
                + ", RSSI: " + (rssi != Integer.MIN_VALUE ? rssi : "unknown"));

        DevicePresenceState state = getOrCreateState(normalizedAddress, name);
        boolean wasPresent;

        // Mutate state atomically
        synchronized (state) {
            // Reading the old presence and setting the new one under the same lock means
            // concurrent appeared events for one address produce only one onDeviceAppeared.
            wasPresent = state.isPresent();
            state.setPresent(true);
            if (rssi != Integer.MIN_VALUE) {
                state.setLastRssi(rssi);
            }
            if (name != null) {
                state.setName(name);
            }
        }

        // If device just appeared (wasn't present before), dispatch to main thread
        if (!wasPresent) {
            // Listeners are notified on the main thread, outside the state lock, so a slow
            // listener cannot block other event threads.
            mainHandler.post(() -> notifyDeviceAppeared(normalizedAddress, name, rssi));
            return;
        }

        // Device already present, handle RSSI update with threshold
        if (rssi != Integer.MIN_VALUE) {
            handleRssiChanged(normalizedAddress, rssi);
        }
    }

    /**
     * Dispatch an RSSI change when it differs enough from the last reading.
     */
    private void handleRssiChanged(@NonNull String address, int rssi) {
        // Integer.MIN_VALUE is the unknown-RSSI sentinel used across this class, and it is never
        // forwarded to listeners.
        if (rssi == Integer.MIN_VALUE) {
            return;
        }

        DevicePresenceState state = deviceStates.get(address);
        if (state == null) {
            return;
        }

        // Dispatch RSSI update if threshold met or first reading
        int lastRssi = state.getLastRssi();
        // Integer.MIN_VALUE means no reading yet, so the first real value always dispatches. After
        // that the change must be at least 5. From -70, a reading of -66 (difference 4) is dropped
        // and -65 (difference 5) is sent. A dropped reading does not replace lastRssi, so -70,
        // -68, -66, -65 dispatches once, at -65.
        if (lastRssi == Integer.MIN_VALUE
                || java.lang.Math.abs(rssi - lastRssi) >= 5) {
            state.setLastRssi(rssi);
            mainHandler.post(() -> notifyRssiChanged(address, rssi));
        }
    }

    /**
     * Handle device connected (BT connection).
     */
    private void handleDeviceConnected(@NonNull String address, @Nullable String name) {
        // Normalize MAC address format
        String normalizedAddress = MacAddressUtil.normalize(address);
        if (normalizedAddress == null) {
            com.huawei.hms.adapter.CacheAndLogHelper.logError("Invalid MAC address in connection event: ", address, TAG);
            return;
        }

        L.i(TAG, "Device connected: " + normalizedAddress + " (" + name + ")");

        DevicePresenceState state = getOrCreateState(normalizedAddress, name);
        synchronized (state) {
            // A connection implies presence, so both flags are set together. Only
            // onDeviceConnected is sent, never onDeviceAppeared, and repeated connects are not
            // filtered.
            state.setConnected(true);
            state.setPresent(true);
            if (name != null) {
                state.setName(name);
            }
        }

        mainHandler.post(() -> notifyDeviceConnected(normalizedAddress, name));
    }

    /**
     * Handle device disappeared (CDM callback).
     */
    private void handleDeviceDisappeared(@NonNull String address, @Nullable String name) {
        // Normalize MAC address format
        String normalizedAddress = MacAddressUtil.normalize(address);
        if (normalizedAddress == null) {
            com.huawei.hms.adapter.CacheAndLogHelper.logError("Invalid MAC address in disappeared event: ", address, TAG);
            return;
        }

        L.i(TAG, "Device disappeared: " + normalizedAddress + " (" + name + ")");

        DevicePresenceState state = deviceStates.get(normalizedAddress);
        if (state != null) {
            synchronized (state) {
                // Disappearing also clears the connection flag. The event is posted even when the
                // address was never tracked.
                state.setPresent(false);
                state.setConnected(false);
            }
        }

        mainHandler.post(() -> notifyDeviceDisappeared(normalizedAddress, name));
    }

    /**
     * Handle device disconnected (BT disconnection).
     */
    private void handleDeviceDisconnected(@NonNull String address, @Nullable String name) {
        // Normalize MAC address format
        String normalizedAddress = MacAddressUtil.normalize(address);
        if (normalizedAddress == null) {
            com.huawei.hms.adapter.CacheAndLogHelper.logError("Invalid MAC address in disconnection event: ", address, TAG);
            return;
        }

        L.i(TAG, "Device disconnected: " + normalizedAddress + " (" + name + ")");

        DevicePresenceState state = deviceStates.get(normalizedAddress);
        if (state != null) {
            // Presence is left as it was. A disconnected device may still be nearby.
            state.setConnected(false);
        }

        mainHandler.post(() -> notifyDeviceDisconnected(normalizedAddress, name));
    }

    // ================================
    // Helper Methods
    // ================================

    private void onPresenceEventReceived(@NonNull String address, @Nullable String name,
                                         @NonNull CdmPresenceEventType eventType) {
        switch (eventType) {
            case BLE_APPEARED:
                // Presence broadcasts carry no signal strength, so the unknown-RSSI sentinel is
                // passed and no RSSI update can follow from this path.
                handleDeviceAppeared(address, name, Integer.MIN_VALUE);
                break;
            case BLE_DISAPPEARED:
                handleDeviceDisappeared(address, name);
                break;
            case BT_CONNECTED:
                handleDeviceConnected(address, name);
                break;
            case BT_DISCONNECTED:
                handleDeviceDisconnected(address, name);
                break;
            // Other event types are ignored
        }
    }

    /**
     * Register this manager in the global active registry.
     */
    private void registerAsActiveManager() {
        // Check if already registered
        for (WeakReference<CdmBleManager> ref : sActiveManagers) {
            // Registration is idempotent, so repeated calls never add a second entry for this
            // manager.
            if (ref.get() == this) {
                return;
            }
        }
        // Held weakly, so a manager that is dropped without release() can still be garbage
        // collected.
        sActiveManagers.add(new WeakReference<>(this));
        L.d(TAG, "Registered as active manager, total: " + sActiveManagers.size());
    }

    /**
     * Unregister this manager from the global active registry.
     */
    private void unregisterAsActiveManager() {

        List<WeakReference<CdmBleManager>> toRemove = new ArrayList<>();
        for (WeakReference<CdmBleManager> ref : sActiveManagers) {
            CdmBleManager manager = ref.get();
            // Cleared references are pruned along with this manager's own entry.
            if (manager == null || manager == this) {
                toRemove.add(ref);
            }
        }
        sActiveManagers.removeAll(toRemove);
        L.d(TAG, "Unregistered as active manager, remaining: " + sActiveManagers.size());
    }

    /**
     * Register a receiver for ACL connect/disconnect broadcasts.
     */
    @SuppressLint("MissingPermission")
    private void registerConnectionStateReceiver() {
        // Idempotent. A second call keeps the existing receiver instead of registering a
        // duplicate.
        if (connectionStateReceiver != null) {
            return;
        }

        connectionStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                BluetoothDevice device = getBluetoothDeviceFromIntent(intent);
                if (device == null) {
                    return;
                }
                try {
                    String address = device.getAddress();
                    String name = device.getName();
                    if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                        handleDeviceConnected(address, name);
                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                        handleDeviceDisconnected(address, name);
                    }
                } catch (SecurityException e) {
                    // Reading the device name needs BLUETOOTH_CONNECT on newer platforms. Without
                    // it, the event is dropped, not reported with a null name.
                    L.w(TAG, "Missing BLUETOOTH_CONNECT permission for device info", e);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the export flag is passed explicitly. These ACL broadcasts are sent
                // by the system Bluetooth stack from outside the app.
                context.registerReceiver(connectionStateReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(connectionStateReceiver, filter);
            }
            L.i(TAG, "Connection state receiver registered");
        } catch (Exception e) {
            L.e(TAG, "Failed to register connection state receiver", e);
            // Reset on failure so that a later call can try to register again.
            connectionStateReceiver = null;
        }
    }

    /**
     * Unregister the ACL connection state receiver if registered.
     */
    private void unregisterConnectionStateReceiver() {
        BroadcastReceiver receiver = this.connectionStateReceiver;
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
                L.i(TAG, "Connection state receiver unregistered");
            } catch (Exception e) {
                L.w(TAG, "Failed to unregister connection state receiver", e);
            }
            // The field is cleared even if unregistering threw, so a later register starts fresh
            // instead of being skipped.
            this.connectionStateReceiver = null;
        }
    }

    /**
     * Safely extract BluetoothDevice from intent, handling API differences.
     *
     * @param intent Broadcast intent
     * @return BluetoothDevice or null on failure
     */
    @Nullable
    private BluetoothDevice getBluetoothDeviceFromIntent(@NonNull Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The typed overload is used from API 33, and the untyped one before that.
                return intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
            } else {
                //noinspection deprecation
                return intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            }
        } catch (Exception e) {
            L.e(TAG, "Failed to get BluetoothDevice from intent", e);
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Nullable
    private String getDeviceAddress(@NonNull AssociationInfo associationInfo) {
        try {
            android.net.MacAddress macAddress = associationInfo.getDeviceMacAddress();
            // Null when the association carries no MAC address, and also when reading it fails.
            return macAddress != null ? macAddress.toString() : null;
        } catch (Exception e) {
            L.e(TAG, "Failed to get device address", e);
            return null;
        }
    }

    // ================================
    // Lifecycle Management
    // ================================

    /**
     * Unregister all presence listeners.
     */
    public void unregisterAllPresenceListeners() {
        int count = presenceListeners.size();
        // This does not release the manager. Listeners can be registered again, and the first one
        // re-joins the global registry.
        presenceListeners.clear();
        L.i(TAG, "All presence listeners unregistered: " + count);

        // Unregister broadcast receiver
        unregisterConnectionStateReceiver();

        // Unregister from global active managers registry
        unregisterAsActiveManager();
    }

    /**
     * Unregister a presence listener.
     * <p>
     * When last listener is removed, the BT connection state receiver is unregistered.
     *
     * @param listener Listener to unregister
     */
    public void unregisterPresenceListener(@NonNull ICdmBluetoothPresenceListener listener) {
        presenceListeners.remove(listener);
        StringBuilder sb = new StringBuilder("Presence listener unregistered, remaining: ");
        com.huawei.hms.adapter.CacheAndLogHelper.appendSizeAndLogInfo(presenceListeners, sb, TAG);

        // Unregister receiver and active manager entry if no listeners remain
        if (presenceListeners.isEmpty()) {
            unregisterConnectionStateReceiver();
            unregisterAsActiveManager();
        }
    }

    @NonNull
    private DevicePresenceState getOrCreateState(@NonNull String address, @Nullable String name) {
        DevicePresenceState state = deviceStates.get(address);
        if (state == null) {
            state = new DevicePresenceState(address, name);
            // putIfAbsent settles a race between event threads. The first inserted state wins, and
            // the name passed by a losing caller is discarded.
            DevicePresenceState existing = deviceStates.putIfAbsent(address, state);
            if (existing != null) {
                state = existing;
            }
        }
        return state;
    }

    /**
     * Release all manager resources.
     * <p>
     * This will:
     * <ul>
     * <li>Unregister from the global active managers registry</li>
     * <li>Stop observing all devices</li>
     * <li>Unregister broadcast receivers</li>
     * <li>Clear all presence listeners and internal state</li>
     * </ul>
     */
    public void release() {
        if (released) {
            return;
        }
        // Set before any teardown, so repeated calls return at once and concurrent dispatch
        // already skips this manager.
        released = true;

        L.i(TAG, "Releasing CdmBleManager resources...");

        // Unregister from global active managers registry
        unregisterAsActiveManager();

        // Stop observing all devices
        stopObservingAllDevices();

        // Unregister broadcast receiver
        unregisterConnectionStateReceiver();

        // Clear all references
        presenceListeners.clear();
        deviceStates.clear();
        storage.flush();
        // Drops every pending post on the main handler, including queued listener notifications
        // and the timeouts of in-flight association requests.
        mainHandler.removeCallbacksAndMessages(null);

        L.i(TAG, "CdmBleManager released successfully");
    }

    /**
     * Check if this manager has been released.
     *
     * @return True if release() has been called
     */
    public boolean isReleased() {
        return released;
    }
}
