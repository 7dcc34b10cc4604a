/*
 * Registers two listeners with the manager, then fires the three events through
 * ThingDeviceActivatorImpl's entry points, removing listeners in between. Each listener writes a
 * labelled line into the shared heard list. One list assertion therefore checks delivery,
 * registration order and that a removed listener hears nothing more.
 */
package com.calverex.smart.activator.plug.mesosphere

import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The add-device flow tells every listener added through the manager, in order, until it is removed. */
@RunWith(RobolectricTestRunner::class)
class ThingDeviceActivatorManagerTest {
    private val heard = mutableListOf<String>()

    private fun listener(name: String) = object : IThingDeviceActiveListener {
        override fun onDevicesAdd(devIds: List<String?>?) { heard += "$name added $devIds" }
        override fun onOpenDevicePanel(devId: String?) { heard += "$name opens $devId" }
        override fun onRoomDataUpdate() { heard += "$name rooms" }
    }

    @Test
    fun listenersHearAddedDevicesPanelsAndRoomsUntilRemoved() {
        val first = listener("first")
        val second = listener("second")
        ThingDeviceActivatorManager.addListener(first)
        ThingDeviceActivatorManager.addListener(second)
        // Both listeners are still registered, so both hear the added device, in the order they
        // were added.
        ThingDeviceActivatorImpl.activeDeviceSuccess(listOf("vdev1"))
        ThingDeviceActivatorManager.removeListener(first)
        ThingDeviceActivatorImpl.openDevicePanel("vdev1")
        ThingDeviceActivatorImpl.refreshRoomData()
        // The manager is reached without an instance, so second is removed to keep it from hearing
        // events in later tests.
        ThingDeviceActivatorManager.removeListener(second)
        assertEquals(listOf("first added [vdev1]", "second added [vdev1]", "second opens vdev1", "second rooms"), heard)
    }
}
