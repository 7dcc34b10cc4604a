package com.calverex.smart.android.common.cdmbluetooth;

import android.annotation.SuppressLint;
import android.companion.AssociationInfo;
import android.companion.CompanionDeviceManager;
import android.companion.CompanionDeviceService;
import android.companion.DevicePresenceEvent;
import android.content.Context;
import android.net.MacAddress;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.calverex.smart.android.common.utils.L;

import java.util.List;

/**
 * Forwards companion-device presence callbacks to CdmBleManager. The SDK guards leave one path per
 * Android level: String overloads below 33, AssociationInfo overloads from 33 to 35, and
 * onDevicePresenceEvent from 36.
 */
@RequiresApi
public class CdmBleCompanionService extends CompanionDeviceService {

    private static final String TAG = "CdmBleCompanionSvc";

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "CdmBleCompanionService created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "CdmBleCompanionService destroyed");
    }

    /**
     * Called when an associated BLE device comes within range (handled below Android 33 only).
     *
     * @param address BLE device MAC address
     */
    @SuppressLint("deprecation")
    @Override
    public void onDeviceAppeared(@NonNull String address) {
        // From API 33 the AssociationInfo overload dispatches instead, so returning here avoids a
        // duplicate event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        L.i(TAG, "onDeviceAppeared (String): address=" + address);
        CdmBleManager.dispatchPresenceEvent(address, null, CdmPresenceEventType.BLE_APPEARED);
    }

    /**
     * Called when an associated BLE device goes out of range (handled below Android 33 only).
     *
     * @param address BLE device MAC address
     */
    @SuppressLint("deprecation")
    @Override
    public void onDeviceDisappeared(@NonNull String address) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        L.i(TAG, "onDeviceDisappeared (String): address=" + address);
        CdmBleManager.dispatchPresenceEvent(address, null, CdmPresenceEventType.BLE_DISAPPEARED);
    }

    /**
     * Called when an associated BLE device comes within range (handled below Android 36 only).
     */
    @SuppressLint("deprecation")
    @Override
    public void onDeviceAppeared(@NonNull AssociationInfo associationInfo) {
        int sdkInt = Build.VERSION.SDK_INT;
        // API 36 and later is handled by onDevicePresenceEvent.
        if (sdkInt >= 36) {
            return;
        }
        // Below API 33 this yields null, so nothing is dispatched there and the String overload
        // covers those levels.
        String address = getAddressFromAssociation(associationInfo);
        if (sdkInt >= 33) {
            L.i(TAG, "onDeviceAppeared (AssociationInfo): address=" + address
                    + ", id=" + associationInfo.getId());
        }
        // No name is passed; the address alone identifies the device.
        if (address != null) {
            CdmBleManager.dispatchPresenceEvent(address, null, CdmPresenceEventType.BLE_APPEARED);
        }
    }

    /**
     * Called when an associated BLE device goes out of range (handled below Android 36 only).
     */
    @SuppressLint("deprecation")
    @Override
    public void onDeviceDisappeared(@NonNull AssociationInfo associationInfo) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 36) {
            return;
        }
        String address = getAddressFromAssociation(associationInfo);
        if (sdkInt >= 33) {
            L.i(TAG, "onDeviceDisappeared (AssociationInfo): address=" + address
                    + ", id=" + associationInfo.getId());
        }
        if (address != null) {
            CdmBleManager.dispatchPresenceEvent(address, null, CdmPresenceEventType.BLE_DISAPPEARED);
        }
    }

    /**
     * Called when a device presence event occurs.
     */
    @RequiresApi
    @Override
    public void onDevicePresenceEvent(@NonNull DevicePresenceEvent event) {
        int eventType = event.getEvent();
        int associationId = event.getAssociationId();

        // Never null. Address is "" when no association matches, and the check below rejects that.
        String[] deviceInfo = resolveDeviceInfo(associationId);
        String address = deviceInfo[0];
        String name = deviceInfo[1];

        // A null result is logged as UNKNOWN with the raw value and the event is dropped.
        CdmPresenceEventType presenceType = CdmPresenceEventType.fromSystemValue(eventType);

        L.i(TAG, "onDevicePresenceEvent: type=" + (presenceType != null ? presenceType : "UNKNOWN(" + eventType + ")")
                + ", address=" + address
                + ", name=" + name
                + ", associationId=" + associationId);

        if (address == null || address.isEmpty() || presenceType == null) {
            L.w(TAG, "Could not resolve event for associationId=" + associationId);
            return;
        }

        CdmBleManager.dispatchPresenceEvent(address, name, presenceType);
    }

    /**
     * Extract the BLE MAC address from an {@link AssociationInfo}.
     *
     * @param info association info from CompanionDeviceService callbacks
     * @return the BLE MAC address in uppercase, or null
     */
    @SuppressLint("MissingPermission")
    @Nullable
    private String getAddressFromAssociation(@NonNull AssociationInfo info) {
        // Gives the address upper-cased. A missing MAC, an API level below 33 or any exception
        // yields null instead of throwing.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MacAddress mac = info.getDeviceMacAddress();
                if (mac != null) {
                    return mac.toString().toUpperCase();
                }
            }
        } catch (Exception e) {
            L.w(TAG, "Failed to get address via getDeviceMacAddress()", e);
        }
        return null;
    }

    /**
     * Look up device address and name from an association ID.
     *
     * @param associationId system association ID
     * @return {address, name} array; address is empty when unknown, name may be null
     */
    @SuppressLint("MissingPermission")
    @NonNull
    @RequiresApi
    private String[] resolveDeviceInfo(int associationId) {
        String address = null;
        String name = null;
        try {
            // Scans only this app's associations, and the first matching id wins. A missing
            // service, an unknown id or an exception leaves address "" and name null.
            CompanionDeviceManager cdm = (CompanionDeviceManager)
                    getSystemService(Context.COMPANION_DEVICE_SERVICE);
            if (cdm != null) {
                List<AssociationInfo> associations = cdm.getMyAssociations();
                for (AssociationInfo info : associations) {
                    if (info.getId() == associationId) {
                        address = getAddressFromAssociation(info);
                        CharSequence temp = info.getDisplayName();
                        if (temp != null) {
                            name = temp.toString();
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            L.w(TAG, "Failed to resolve device info for associationId=" + associationId, e);
        }
        return new String[]{
                address != null ? address : "",
                name
        };
    }
}
