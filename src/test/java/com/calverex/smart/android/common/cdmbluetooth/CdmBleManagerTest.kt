/*
 * Tests CdmBleManager's association request using Robolectric's CompanionDeviceManager and package
 * manager shadows. bluetoothReady declares the companion feature and enables the adapter, and each
 * test then grants or withholds BLUETOOTH_CONNECT. A success is played by adding an association
 * and firing the callback the manager registered. The shared callback stores either the created
 * device or the error in outcome.
 */
package com.calverex.smart.android.common.cdmbluetooth

import android.Manifest
import android.bluetooth.BluetoothManager
import android.companion.CompanionDeviceManager
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Looper
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.cdmbluetooth.callback.ICdmBleAssociationCallback
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDevice
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

/** Companion-device pairing: the system's association flow, played by Robolectric's shadows. */
@RunWith(RobolectricTestRunner::class)
class CdmBleManagerTest {
    /**
     * The SDK is handed the application as this property is initialized, before any manager is
     * made.
     */
    private val app = RuntimeEnvironment.getApplication().also { ThingSmartSdk.setApplication(it) }
    private val outcome = AtomicReference<Any>()
    private val callback = object : ICdmBleAssociationCallback {
        override fun onScanStarted() {}
        override fun onAssociationPending(chooserLauncher: IntentSender) {}
        override fun onAssociationCreated(device: CdmBleDevice) = outcome.set(device)
        override fun onFailure(error: CdmBleError, message: String) = outcome.set(error)
    }

    private fun bluetoothReady() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP, true)
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
    }

    @Test
    fun associatingByNamePrefixStoresTheDeviceTheUserChose() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        bluetoothReady()
        val manager = CdmBleManager(app)
        manager.requestAssociation("Smart", callback)
        val cdm = app.getSystemService(CompanionDeviceManager::class.java)
        shadowOf(cdm).addAssociation("dc:23:4d:00:00:02")
        // lastAssociationCallback is the callback the manager passed to the system, so calling it
        // plays the user choosing the device.
        shadowOf(cdm).lastAssociationCallback.onAssociationCreated(cdm.myAssociations.single())
        shadowOf(Looper.getMainLooper()).idle()
        // The address added in lower case comes back in upper case, both in the callback and in
        // the stored list.
        assertEquals("DC:23:4D:00:00:02", (outcome.get() as CdmBleDevice).address)
        assertEquals(listOf("DC:23:4D:00:00:02"), manager.associatedDevices.map { it.address })
    }

    @Test
    fun withoutTheBluetoothPermissionNoAssociationStarts() {
        // Bluetooth and the companion feature are ready here, so the permission is the only thing
        // missing.
        bluetoothReady()
        CdmBleManager(app).requestAssociation("Smart", callback)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CdmBleError.PERMISSION_DENIED, outcome.get())
    }
}
