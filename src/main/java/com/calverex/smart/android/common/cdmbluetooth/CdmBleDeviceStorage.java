/*
 * Keeps associated BLE devices in memory, keyed by normalized MAC address, and mirrors them to
 * MMKV as one JSON array string. The getters and mutators first call ensureCacheInitialized, which
 * loads from disk once under persistLock. Each mutator changes the ConcurrentHashMap and then
 * calls markDirtyAndPersist, which rewrites the whole array at once. Because a writer changes the
 * map before it sets dirty, another thread's persist that clears the flag afterwards already
 * writes that change.
 */
package com.calverex.smart.android.common.cdmbluetooth;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDevice;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDeviceType;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CDM BLE Device Local Storage
 * <p>
 * Uses MMKVManager for persistence.
 * <p>
 * Storage format:
 * <pre>
 * MMKV ID prefix: thing_cdm_ble_
 *   Key "associated_devices": JSON array of device objects
 *   Key "storage_version": int
 * </pre>
 */
public class CdmBleDeviceStorage {

    private static final String TAG = "CdmBleDeviceStorage";
    private static final String MMKV_KEY_PREFIX = "thing_cdm_ble_";
    private static final String KEY_DEVICES = "associated_devices";
    private static final String KEY_VERSION = "storage_version";
    private static final int CURRENT_VERSION = 1;

    /**
     * Internal device data model
     */
    public static class DeviceInfo {
        /**
         * loadFromDisk keys the cache by this field, so it must match what normalizeAddress
         * produces, or lookups will miss the entry.
         */
        String address;
        /**
         * Holds a CdmBleDeviceType constant name and is read back through fromString; a missing
         * value becomes "BLE".
         */
        String deviceType;
        String name;
        int rssi;
        long updateTime;

        public DeviceInfo(String address, String deviceType, String name,
                          int rssi, long updateTime) {
            this.address = address;
            this.deviceType = deviceType;
            this.name = name;
            this.rssi = rssi;
            this.updateTime = updateTime;
        }

        /**
         * Returns null instead of throwing. A missing address makes getString throw and yields
         * null, an empty name becomes null, and a missing updateTime takes the load time.
         */
        public static DeviceInfo fromJson(JSONObject item) {
            try {
                String address = item.getString("address");
                if (address == null || address.isEmpty()) return null;

                String deviceType = item.optString("deviceType", "BLE");
                String name = item.optString("name", "");
                if (name.isEmpty()) name = null;
                int rssi = item.optInt("rssi", 0);
                long updateTime = item.optLong("updateTime", System.currentTimeMillis());

                return new DeviceInfo(address.toUpperCase(), deviceType, name, rssi, updateTime);
            } catch (JSONException e) {
                return null;
            }
        }

        /**
         * A null name is written as "", which fromJson turns back into null, so the round trip
         * keeps it null.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject item = new JSONObject();
            item.put("address", address);
            item.put("deviceType", deviceType != null ? deviceType : "BLE");
            item.put("name", name != null ? name : "");
            item.put("rssi", rssi);
            item.put("updateTime", updateTime);
            return item;
        }

        /**
         * Devices from storage are always marked associated.
         */
        public CdmBleDevice toCdmBleDevice() {
            return new CdmBleDevice.Builder()
                    .setDeviceType(CdmBleDeviceType.fromString(deviceType))
                    .setName(name)
                    .setAddress(address)
                    .setRssi(rssi)
                    .setAssociated(true)
                    .build();
        }
    }

    /**
     * updateName and updateRssi change DeviceInfo fields in place, so a read may see an entry
     * while it is being changed.
     */
    private final Map<String, DeviceInfo> cache = new ConcurrentHashMap<>();
    private final AtomicBoolean cacheInitialized = new AtomicBoolean(false);
    private final MMKVManager mmkvManager;

    // Dirty flag + immediate persistence
    private final AtomicBoolean dirty = new AtomicBoolean(false);
    /**
     * Serializes the lazy load with persistence, so a load never runs while the array is being
     * written.
     */
    private final Object persistLock = new Object();

    public CdmBleDeviceStorage() {
        Application app = ThingSmartSdk.getApplication();
        this.mmkvManager = new MMKVManager(app, MMKV_KEY_PREFIX, false);
    }

    /**
     * Double-checked. The fast path takes no lock, and the flag is set only after loadFromDisk
     * returns, so a thread that waits on the lock does not load a second time.
     */
    private void ensureCacheInitialized() {
        // Only one caller reads from disk; others wait until the load has finished.
        if (cacheInitialized.get()) return;
        synchronized (persistLock) {
            if (!cacheInitialized.get()) {
                loadFromDisk();
                cacheInitialized.set(true);
            }
        }
    }

    private void loadFromDisk() {
        // Clearing first makes refresh() drop entries that are no longer on disk.
        cache.clear();
        String json = mmkvManager.getString(KEY_DEVICES, null);
        if (json == null || json.isEmpty()) {
            return;
        }
        // A JSONException midway keeps the items parsed before it. For example, a non-object at
        // index 2 keeps items 0 and 1.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                DeviceInfo info = DeviceInfo.fromJson(item);
                if (info != null) {
                    // Duplicate addresses in the stored array collapse, and the later item wins.
                    cache.put(info.address, info);
                }
            }
            L.d(TAG, "Loaded " + cache.size() + " devices from MMKV");
        } catch (JSONException e) {
            L.e(TAG, "Failed to parse device data", e);
        }
    }

    private void markDirtyAndPersist() {
        dirty.set(true);
        persistToDisk();
    }

    /**
     * Normalize a Bluetooth address for use as a cache key.
     *
     * @param raw the BLE address string
     * @return normalized address
     */
    @NonNull
    private String normalizeAddress(@NonNull String raw) {
        // When MacAddressUtil.normalize returns null, the trimmed, upper-cased fallback below is
        // used as the key.
        String canonical = MacAddressUtil.normalize(raw);
        if (canonical != null) {
            return canonical;
        }
        // Fall back to a trimmed, upper-cased form when MacAddressUtil gives no result.
        return raw.trim().toUpperCase();
    }

    private void persistToDisk() {
        // Returns without locking when there is nothing to write.
        if (!dirty.get()) return;
        synchronized (persistLock) {
            // Only one thread clears the flag and writes. A thread whose change an earlier write
            // already covered finds it false and returns.
            if (!dirty.compareAndSet(true, false)) return;
            try {
                JSONArray array = new JSONArray();
                // Every call serializes the full map in its iteration order, so the cost grows
                // with the device count.
                for (DeviceInfo info : cache.values()) {
                    array.put(info.toJson());
                }
                mmkvManager.putString(KEY_DEVICES, array.toString());
                mmkvManager.putInt(KEY_VERSION, CURRENT_VERSION);
                L.d(TAG, "Persisted " + cache.size() + " devices to MMKV");
            } catch (JSONException e) {
                L.e(TAG, "Failed to save device data", e);
                // Restores the flag so that the next persist retries the write.
                dirty.set(true);
            }
        }
    }

    // ========== Public API ==========

    @NonNull
    public CdmBleDeviceType getDeviceType(@NonNull String address) {
        ensureCacheInitialized();
        DeviceInfo info = cache.get(normalizeAddress(address));
        if (info != null && info.deviceType != null) {
            return CdmBleDeviceType.fromString(info.deviceType);
        }
        return CdmBleDeviceType.BLE;
    }

    @Nullable
    public String getName(@NonNull String address) {
        ensureCacheInitialized();
        DeviceInfo info = cache.get(normalizeAddress(address));
        return info != null ? info.name : null;
    }

    public int getRssi(@NonNull String address) {
        ensureCacheInitialized();
        DeviceInfo info = cache.get(normalizeAddress(address));
        return info != null ? info.rssi : 0;
    }

    public void saveDevice(@NonNull CdmBleDeviceType deviceType, @Nullable String name,
                           @NonNull String address, int rssi) {
        ensureCacheInitialized();

        // Normalize address before using it as the cache key
        String normalizedAddress = normalizeAddress(address);

        // The enum's name() is stored, which CdmBleDeviceType.fromString reads back in
        // toCdmBleDevice and getDeviceType.
        DeviceInfo info = new DeviceInfo(normalizedAddress, deviceType.name(), name,
                rssi, System.currentTimeMillis());
        // Replaces any existing entry for the address completely, including its updateTime.
        cache.put(normalizedAddress, info);
        markDirtyAndPersist();

        L.i(TAG, "Device saved: Address=" + normalizedAddress + ", Name=" + name
                + ", Type=" + deviceType);
    }

    /**
     * Convenience method to save a {@link CdmBleDevice} object.
     *
     * @param device the device to save
     */
    public void saveDevice(@NonNull CdmBleDevice device) {
        saveDevice(device.getDeviceType(), device.getName(),
                device.getAddress(), device.getRssi());
    }

    public boolean hasDevice(@NonNull String address) {
        ensureCacheInitialized();
        return cache.containsKey(normalizeAddress(address));
    }

    public boolean removeDevice(@NonNull String address) {
        ensureCacheInitialized();

        String normalizedAddress = normalizeAddress(address);

        // An absent address returns false without a disk write.
        if (cache.remove(normalizedAddress) != null) {
            markDirtyAndPersist();
            L.i(TAG, "Device removed: " + normalizedAddress);
            return true;
        }
        return false;
    }

    public boolean updateName(@NonNull String address, @Nullable String name) {
        ensureCacheInitialized();

        String normalizedAddress = normalizeAddress(address);

        DeviceInfo info = cache.get(normalizedAddress);
        if (info == null) return false;

        // The entry is changed in place and saved by rewriting the whole array.
        info.name = name;
        info.updateTime = System.currentTimeMillis();
        markDirtyAndPersist();
        return true;
    }

    public boolean updateRssi(@NonNull String address, int rssi) {
        ensureCacheInitialized();

        String normalizedAddress = normalizeAddress(address);

        DeviceInfo info = cache.get(normalizedAddress);
        if (info == null) return false;

        // Same in-place update and full rewrite as updateName.
        info.rssi = rssi;
        info.updateTime = System.currentTimeMillis();
        markDirtyAndPersist();
        return true;
    }

    public int getDeviceCount() {
        ensureCacheInitialized();
        return cache.size();
    }

    @NonNull
    public List<CdmBleDevice> getAllDevices() {
        ensureCacheInitialized();
        List<CdmBleDevice> result = new ArrayList<>();
        for (DeviceInfo info : cache.values()) {
            result.add(info.toCdmBleDevice());
        }
        // Returns new CdmBleDevice objects built from the entries, in map iteration order, in a
        // list callers cannot modify.
        return Collections.unmodifiableList(result);
    }

    @Nullable
    public CdmBleDevice getDevice(@NonNull String address) {
        ensureCacheInitialized();
        DeviceInfo info = cache.get(normalizeAddress(address));
        return info != null ? info.toCdmBleDevice() : null;
    }

    /**
     * Takes no lock and leaves dirty and KEY_VERSION as they are. Setting cacheInitialized skips a
     * disk read of the key it has just removed.
     */
    public void clearAll() {
        cache.clear();
        cacheInitialized.set(true);
        mmkvManager.remove(KEY_DEVICES);
        L.i(TAG, "All devices cleared");
    }

    public void refresh() {
        // Forces a reload; loadFromDisk clears the cache before reading.
        cacheInitialized.set(false);
        ensureCacheInitialized();
    }

    /**
     * Force-persist the current cache to disk immediately.
     */
    public void flush() {
        // Setting dirty first makes persistToDisk write even when nothing has changed since the
        // last save.
        dirty.set(true);
        persistToDisk();
    }
}
