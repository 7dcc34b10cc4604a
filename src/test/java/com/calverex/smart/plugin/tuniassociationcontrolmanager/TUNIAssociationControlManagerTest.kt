/*
 * Tests that the association-control plug-in lists the other devices of a home for multi-control.
 * A signed-in account gets a home with two switches in the cloud fixture, and
 * getMultiControlDevices is asked about one of them. The fixture is created for each test and
 * stopped after it.
 */
package com.calverex.smart.plugin.tuniassociationcontrolmanager

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.network.CloudFixture
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TUNIAssociationControlManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val fx = CloudFixture()

    @After
    fun stop() = fx.stop()

    @Test
    fun listsTheOtherDevicesOfTheHomeForMultiControl() {
        fx.registerAndLogin()
        // The home is created with an empty room list; its id is the spaceId sent below.
        val gid = fx.createHome("Flat", listOf()).homeId
        fx.cloud.addDevice(gid, "sw1", "Hall switch", "pl", mapOf("1" to false))
        fx.cloud.addDevice(gid, "sw2", "Stairs switch", "pl", mapOf("1" to false))
        val container = MiniAppEngine.open(activity, "control", null, null)
        val reply = AtomicReference<String>()
        // The request names sw1, so sw1 is the device the other results are listed for.
        MiniAppEngine.invoke(container, "TUNIAssociationControlManager", "getMultiControlDevices", """{"devId":"sw1","spaceId":$gid}""") { reply.set(it) }
        // fx.await waits for the reply that the callback stores in the reference.
        val devices = JSON.parseObject(fx.await(reply)).getJSONArray("data")
        // Only sw2 is expected, so the queried device itself is not in the list.
        assertEquals(listOf("sw2"), devices.map { (it as Map<*, *>)["devId"] })
        assertEquals("Stairs switch", devices.getJSONObject(0).getString("name"))
    }
}
