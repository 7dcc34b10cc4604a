/*
 * Keeps at most one GATT link. connect first closes the previous link through onDestroy, then
 * opens an LE link whose callback runs this chain: connected, then discoverServices, then an
 * optional read of C3, then finish. finish reports through MatterConnectCallback exactly once per
 * connect, either resume or invokeOnCancellation. Both public methods synchronize on the enum, so
 * a close cannot interleave with opening a new link.
 */
package com.calverex.sdk.matter.discover;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.calverex.sdk.matter.api.MatterConnectCallback;
import com.calverex.smart.android.common.utils.L;

import java.util.UUID;

/**
 * Opens the GATT link to a Matter device being commissioned. The callback resumes once the
 * services are discovered (and, when asked, the private service's C3 characteristic, which holds
 * the device's UUID TLV, has been read), or is cancelled when the link fails first.
 */
public enum BluetoothHelper {
    INSTANCE;

    private static final String TAG = "thing_matter BluetoothHelper";
    static final UUID PRIVATE_SERVICE = UUID.fromString("0000FD50-0000-1000-8000-00805F9B34FB");
    static final UUID C3_CHARACTERISTIC = UUID.fromString("00000103-0000-1001-8001-00805f9b07d0");

    /**
     * This holds the gatt of the latest connect only. onDestroy closes it and clears it.
     */
    private BluetoothGatt currentGatt;

    public synchronized void connect(Context context, BluetoothDevice device, boolean readPrivateInfo, MatterConnectCallback callback) {
        onDestroy();
        currentGatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            // Each connect has its own flag. It stops a later disconnect from cancelling a link
            // that already resumed, and stops a second success callback from resuming twice.
            private boolean done;

            private void finish(BluetoothGatt gatt, boolean connected) {
                if (done) {
                    return;
                }
                done = true;
                if (connected) {
                    callback.resume(gatt);
                } else {
                    callback.invokeOnCancellation(gatt);
                }
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                L.i(TAG, "onConnectionStateChange status: " + status + " newState: " + newState);
                // Only a successful connect starts service discovery. A non-success status whose
                // new state is still connected is ignored.
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    // If discovery cannot be started, onServicesDiscovered will never arrive, so
                    // failure is reported at once.
                    if (!gatt.discoverServices()) {
                        finish(gatt, false);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    finish(gatt, false);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    finish(gatt, false);
                    return;
                }
                // The link counts as ready right away in any of these cases: readPrivateInfo is
                // false, the device lacks the private service or its C3 characteristic, or the
                // read cannot be started.
                BluetoothGattService service = readPrivateInfo ? gatt.getService(PRIVATE_SERVICE) : null;
                BluetoothGattCharacteristic c3 = service == null ? null : service.getCharacteristic(C3_CHARACTERISTIC);
                if (c3 == null || !gatt.readCharacteristic(c3)) {
                    finish(gatt, true);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // The read status is not checked, so both a successful and a failed read resume
                // the callback.
                finish(gatt, true);
            }
        }, BluetoothDevice.TRANSPORT_LE);
    }

    /** Closes the link that connect opened, if any. */
    public synchronized void onDestroy() {
        // Closing does not call the callback, so a connect still in progress gets no cancellation
        // from this path.
        if (currentGatt != null) {
            currentGatt.close();
            currentGatt = null;
        }
    }
}
