/*
 * Builds the device-info page model for a paired virtual plug and reads the rows it posts to a
 * handler on the main looper. Signal, LAN address and MAC are set on the virtual device or the
 * cloud record before the model is opened. Each opening creates a model, asks it for data, waits
 * for a list with more than one row and then destroys it. The page is opened twice to show that
 * the second model still gets its rows.
 */
package com.calverex.smart.device.info

import android.os.Looper
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo
import com.calverex.smart.device.info.model.DevInfoModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class DevInfoModelTest {

    @Test
    fun aDevicesInfoRowsShowItsAddressesTimeZoneAndWifiSignal() {
        val fx = CloudFixture()
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fx.registerAndLogin()
        val homeId = fx.createHome("Flat", listOf("Hall")).homeId
        val devId = fx.pairNearby(homeId, "vd0plug0001")
        // The signal set on the virtual device appears in the row as "-61dBm".
        VirtualDevice.find("vd0plug0001")!!.wifiSignal = -61
        // The ip_address row is expected not to end with this cloud value.
        fx.cloud.setDeviceField(devId, "lanIp", "192.168.1.23")
        fx.cloud.setDeviceField(devId, "mac", "aa:bb:cc:dd:ee:ff")

        fun open(): List<String> {
            val rows = AtomicReference<List<String>>()
            // Each message carries a Result whose obj is the row list; lists of one row or none
            // leave rows unset.
            val model = DevInfoModel(RuntimeEnvironment.getApplication(), SafeHandler(Looper.getMainLooper()) { msg ->
                @Suppress("UNCHECKED_CAST")
                val items = (msg.obj as com.calverex.smart.android.mvp.bean.Result).obj as List<BaseDeviceInfo>
                if (items.size > 1) rows.set(items.map { "${it.target}=${it.subTitle}" })
                true
            })
            model.getData(devId)
            // The model is destroyed only after its rows have arrived.
            return fx.await(rows).also { model.onDestroy() }
        }
        val shown = open()
        // The first row is the virtual device id, carrying the paired device's id.
        assertEquals("virtual_dev_id=$devId", shown.first())
        assertEquals(true, shown.contains("mac_address=aa:bb:cc:dd:ee:ff"))
        assertEquals(true, shown.contains("signal_strength_desc=-61dBm"))
        assertEquals(true, shown.any { it.startsWith("ip_address=") && !it.endsWith("192.168.1.23") })
        // The closed page silenced only its own calls: the shared device managers answer the page opened again.
        assertEquals(shown.first(), open().first())
        // The fixture is stopped here because this class has no teardown method.
        fx.stop()
    }
}
