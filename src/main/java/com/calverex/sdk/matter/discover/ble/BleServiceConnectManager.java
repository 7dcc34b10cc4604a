/*
 * Singleton that starts BLE connections for Matter discovery and holds the state of one discovery:
 * the caller's listener and the current platform connection id. dealWithScanResult reports success
 * straight away with an empty UuidInfo. dealWithAutoScanResult hands off to
 * AutoScanConnectCallback, which queries pairing info first. A listener must be registered before
 * connecting, since every outcome reads it, reports once and clears it. releaseConnectResource
 * closes the stored connection or, when no id is stored, tears down the Bluetooth helper.
 */
package com.calverex.sdk.matter.discover.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import androidx.annotation.RequiresApi;

import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.MatterConnectCallback;
import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.sdk.matter.util.CertifiedUtil;
import com.calverex.sdk.matterlib.MatterPlatformManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.UuidInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 该类用于管理配网中的蓝牙连接
 */
@RequiresApi
public enum BleServiceConnectManager {
    INSTANCE;
    private static final String TAG = "thing_matter ThingMatterConnect";
    /**
     * Used once: cleared after the first success or error reported to it.
     */
    private IDiscoveryServiceListener discoveryServiceListener;
    /**
     * 0 means no platform connection is stored; set by getBleConnectionId and reset on release.
     */
    private int mConnectionId = 0;

    /**
     * 连接扫描到的 bluetooth device
     *
     * @param bluetoothDevice BluetoothDevice
     */
    public void dealWithScanResult(BluetoothDevice bluetoothDevice) {
        // Per-call flag, so repeated resume callbacks for this connection are ignored.
        final AtomicBoolean connected = new AtomicBoolean(false);
        // The boolean argument is false here and true in dealWithAutoScanResult; what it changes
        // lies inside BluetoothHelper.connect.
        BluetoothHelper.INSTANCE.connect(ThingSmartSdk.getApplication(), bluetoothDevice, false, new MatterConnectCallback() {
            @Override
            public void resume(BluetoothGatt bluetoothGatt) {
                L.i(TAG, "[dealWithScanResult ] Bluetooth device connect success");
                if (!connected.get()) {
                    connected.set(true);
                    int bleConnectionId = getBleConnectionId(bluetoothGatt);
                    if (bleConnectionId != 1) {
                        L.w(TAG, "**bleConnectionId** " + bleConnectionId);
                    }
                    CertifiedUtil.logDebug(TAG, "BLE connect success");
                    DiscoveryResult.BleDiscoveryResult result = new DiscoveryResult.BleDiscoveryResult(bleConnectionId);
                    // No private characteristic is read on this path, so the result carries an
                    // empty UuidInfo.
                    result.uuidInfo = new UuidInfo();
                    IDiscoveryServiceListener listener = getDiscoveryServiceListener(BleServiceConnectManager.this);
                    if (null != listener) {
                        listener.onServiceConnected(result);
                        clearDiscoveryServiceListener(BleServiceConnectManager.this);
                    }
                }
            }

            @Override
            public void invokeOnCancellation(BluetoothGatt bluetoothGatt) {
                IDiscoveryServiceListener listener = getDiscoveryServiceListener(BleServiceConnectManager.this);
                if (null != listener) {
                    listener.onError("3036", "BluetoothGatt invoke on cancellation");
                    clearDiscoveryServiceListener(BleServiceConnectManager.this);
                }
            }
        });
    }

    /**
     * 使用主动发现的方式 连接 bluetooth device
     *
     * @param scanLeBean ScanLeBean
     */
    public void dealWithAutoScanResult(ScanLeBean scanLeBean, final SetupPayload payload) {
        // A new flag is made for each call and shared with the callback instance.
        final AtomicBoolean connected = new AtomicBoolean(false);
        BluetoothDevice bluetoothDevice = scanLeBean.device;
        BluetoothHelper.INSTANCE.connect(ThingSmartSdk.getApplication(), bluetoothDevice, true,
                new AutoScanConnectCallback(this, connected, scanLeBean, payload));
    }

    public void registerConnectServiceListener(IDiscoveryServiceListener listener) {
        // Replaces any earlier listener without notifying it.
        discoveryServiceListener = listener;
    }

    public void releaseConnectResource() {
        int connection = getConnection();
        // Only a nonzero id came from the platform BLE manager and needs closing there.
        if (connection != 0) {
            L.i(TAG, "releaseConnectResource: connectionId" + connection);
            MatterPlatformManager.getInstance().getPlatform(ThingSmartSdk.getApplication()).getBLEManager().onCloseConnection(connection);
            // Reset so a repeated call takes the else branch instead of closing the same id twice.
            mConnectionId = 0;
        } else {
            BluetoothHelper.INSTANCE.onDestroy();
        }
    }

    private int getConnection() {
        return mConnectionId;
    }

    private int getBleConnectionId(BluetoothGatt gatt) {
        // Registers the GATT with the platform BLE manager and keeps the returned id for
        // releaseConnectResource; a later call overwrites the stored id.
        mConnectionId = MatterPlatformManager.getInstance().getPlatform(ThingSmartSdk.getApplication())
                .getBLEManager().addConnection(gatt);
        return mConnectionId;
    }

    // 供回调类访问监听器和连接
    public static IDiscoveryServiceListener getDiscoveryServiceListener(BleServiceConnectManager manager) {
        return manager.discoveryServiceListener;
    }

    public static void clearDiscoveryServiceListener(BleServiceConnectManager manager) {
        manager.discoveryServiceListener = null;
    }

    public static int requestBleConnectionId(BleServiceConnectManager manager, BluetoothGatt gatt) {
        return manager.getBleConnectionId(gatt);
    }
}
