/*
 * Describes the filters and limits of one BLE association search. withBleNamePrefix builds a
 * request with only a name prefix set, and the has-methods tell which filters are in use.
 */
package com.calverex.smart.android.common.cdmbluetooth.request;

import android.os.ParcelUuid;

import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDeviceType;

import java.util.ArrayList;
import java.util.List;

/** Which device to associate: by name prefix or pattern, address or service, and for how long to look. */
public class CdmBleAssociationRequest {
    /**
     * Defaults for a new request: BLE, no pattern or address, no service UUIDs, one device only,
     * and 30 000 ms (30 s) of searching.
     */
    private CdmBleDeviceType deviceType = CdmBleDeviceType.BLE;
    private String namePrefix;
    private java.util.regex.Pattern namePattern;
    private String address;
    private final List<ParcelUuid> serviceUuids = new ArrayList<>();
    private boolean singleDevice = true;
    private long timeoutMs = 30_000;

    public static CdmBleAssociationRequest withBleNamePrefix(String namePrefix) {
        CdmBleAssociationRequest request = new CdmBleAssociationRequest();
        request.namePrefix = namePrefix;
        return request;
    }

    public CdmBleDeviceType getDeviceType() {
        return deviceType;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public boolean hasNameFilter() {
        // True for a prefix alone, a pattern alone, or both.
        return namePattern != null || namePrefix != null;
    }

    public boolean hasAddressFilter() {
        return address != null;
    }

    public boolean hasServiceUuidFilter() {
        return !serviceUuids.isEmpty();
    }

    public java.util.regex.Pattern getNamePattern() {
        return namePattern;
    }

    public String getAddress() {
        return address;
    }

    public List<ParcelUuid> getServiceUuids() {
        // Returns the request's own list, not a copy, so adding to it changes the request and
        // makes hasServiceUuidFilter true.
        return serviceUuids;
    }

    public boolean isSingleDevice() {
        return singleDevice;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }
}
