/*
 * Checks the home device list service end to end against the simulated cloud. A home with one
 * kitchen room gets two devices, the lamp is put in the kitchen, and the home is made current
 * before a refresh without cache is started. The test then polls the service's data container
 * while running the main looper. Through that polling it checks titles, room views, the lamp's
 * switch status after a click, and the fan's online flag after the cloud marks it offline.
 */
package com.calverex.smart.device.list

import android.os.Looper
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.list.api.DelegateDeviceListController
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.ui.IDeviceListRefreshAction
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.dalrolia.sevenTech.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference

/** The home device list: the current home's devices from the cloud, by room, switched and online. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class HomeDeviceListTest {
    /**
     * Built with the test object, since the class has no setup method; stop releases it after the
     * test.
     */
    private val fx = CloudFixture()

    @After
    fun stop() = fx.stop()

    /**
     * Polls for up to 5 seconds, running the main looper and sleeping 5 ms between checks. It
     * returns without failing when time runs out, and the assertions that follow report the error.
     */
    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
    }

    @Test
    fun listsTheCurrentHomesDevicesByRoomAndFollowsSwitchAndOnline() {
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf("Kitchen"))
        val detail = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(detail))
        val kitchen = (fx.await(detail) as HomeBean).rooms.single()
        fx.cloud.addDevice(home.homeId, "dev1", "Lamp", "p1", mapOf("1" to false))
        fx.cloud.addDevice(home.homeId, "dev2", "Fan", "p2", mapOf("1" to true))
        // Only product p1, the lamp's, gets a name for data point "1".
        fx.cloud.nameDataPoint("p1", "1", "switch_led")
        val assigned = AtomicReference<Any>()
        // Only the lamp is put in the kitchen; the fan stays without a room.
        ThingHomeSdk.newRoomInstance(kitchen.roomId).addDevice("dev1", fx.result(assigned))
        assertEquals(true, fx.await(assigned))
        // The new home is made current before the list service is asked for anything.
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, "Flat")

        val service = MicroContext.findServiceByInterface<AbsDeviceDataService>(AbsDeviceDataService::class.java.name)
        val data = service.getDataApi()!!
        (service as IDeviceListRefreshAction).startRefresh(cache = false)
        // Waits until both devices are in the container.
        until { data.getDataContainer().getMap().size == 2 }
        assertEquals(listOf("Lamp", "Fan"), data.getDeviceListData(RoomUIBean.ID_ALL_DEVICE).list.map { it.title })
        val inKitchen = data.getDeviceListData(kitchen.roomId)
        // The kitchen view lists an entry with an empty name ahead of the kitchen itself.
        assertEquals(listOf("", "Kitchen"), inKitchen.rooms.map { it.name })
        // List ids are the device ids prefixed with "dev-".
        assertEquals(listOf("dev-dev1"), inKitchen.list.map { it.id })
        val lamp = inKitchen.list.single()
        // The lamp starts at switch status 2; the click below must turn it into 1.
        assertEquals(2, lamp.switchStatus)

        DelegateDeviceListController(DeviceListController()).onSwitchClick(lamp)
        until { data.getDataContainer().getMap()["dev-dev1"]?.switchStatus == 1 }
        assertEquals(1, data.getDataContainer().getMap()["dev-dev1"]!!.switchStatus)

        // The change is made only on the cloud side; the list must pick it up without another
        // refresh.
        fx.cloud.setOnline("dev2", false)
        until { data.getDataContainer().getMap()["dev-dev2"]?.isOnline == false }
        assertEquals(false, data.getDataContainer().getMap()["dev-dev2"]!!.isOnline)
    }
}
