/*
 * Exercises home-level jobs against the fixture cloud: the batch that assembles a home detail,
 * adding, renaming, sorting and removing rooms, hiding devices, joining a home by invitation, and
 * looking up panel info by product. setUpHome builds the shared starting state, and each test
 * calls it itself before it touches the SDK. Callback results are kept in AtomicReference slots
 * and read with fx.await. Failures are stored as codes, so a wrong outcome shows up as a failed
 * cast or a value mismatch.
 */
package com.calverex.sdk.home

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.sdk.bean.ProductPanelInfoBean
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class HomeDataJobsTest {
    private val fx = CloudFixture()
    private lateinit var home: HomeBean

    /**
     * Rooms are created in the order Kitchen then Bath, and devices in the order dev1 then dev2.
     * Later list assertions depend on both orders.
     */
    private fun setUpHome() {
        fx.registerAndLogin()
        home = fx.createHome("Flat", listOf("Kitchen", "Bath"))
        fx.cloud.addDevice(home.homeId, "dev1", "Lamp", "p1", mapOf("1" to true))
        fx.cloud.addDevice(home.homeId, "dev2", "Plug", "p2", mapOf("1" to false))
    }

    @After
    fun stop() = fx.stop()

    @Test
    fun batchLoadsDevicesRoomsSortAndProducts() {
        setUpHome()
        val slot = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(slot))
        val loaded = fx.await(slot) as HomeBean
        // The device order follows the order in which the devices were added. The productBean ids
        // show that each device also got its product attached by the batch.
        assertEquals(listOf("dev1", "dev2"), loaded.deviceList.map { it.devId })
        assertEquals(listOf("p1", "p2"), loaded.deviceList.map { it.productBean.id })
        assertEquals("Flat", loaded.name)
        assertEquals(listOf("Kitchen", "Bath"), loaded.rooms.map { it.name })
        // Reading the name back from the data instance shows that the batch also filled the SDK's
        // device cache.
        assertEquals("Lamp", ThingHomeSdk.getDataInstance().getDeviceBean("dev1").name)
    }

    /**
     * Fetches the home detail again on every call, so the names reflect the cloud after the latest
     * room change and not an earlier bean.
     */
    private fun roomNames(): List<String> {
        val loaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(loaded))
        return (fx.await(loaded) as HomeBean).rooms.map { it.name }
    }

    @Test
    fun roomsAreAddedRenamedSortedAndDismissed() {
        setUpHome()
        val sdkHome = ThingHomeSdk.newHomeInstance(home.homeId)
        val added = AtomicReference<Any>()
        sdkHome.addRoom("Hall", object : IThingRoomResultCallback {
            override fun onSuccess(bean: RoomBean) = added.set(bean)
            override fun onError(errorCode: String, errorMsg: String) = added.set(errorCode)
        })
        // On an error the slot holds the bare code, and this cast fails.
        val hall = (fx.await(added) as RoomBean).roomId
        val renamed = AtomicReference<Any>()
        ThingHomeSdk.newRoomInstance(hall).updateRoom("Porch", fx.result(renamed))
        assertEquals(true, fx.await(renamed))
        // Room ids are read in the cloud's current order after the rename, so all three rooms are
        // covered by the reversal below.
        val ids = (fx.await(AtomicReference<Any>().also { sdkHome.getHomeDetail(fx.home(it)) }) as HomeBean).rooms.map { it.roomId }
        val sorted = AtomicReference<Any>()
        // The rooms are Kitchen, Bath, then the added room renamed Porch; reversing them gives
        // Porch, Bath, Kitchen, the order checked next.
        sdkHome.sortRoom(ids.reversed(), fx.result(sorted))
        assertEquals(true, fx.await(sorted))
        assertEquals(listOf("Porch", "Bath", "Kitchen"), roomNames())
        val dismissed = AtomicReference<Any>()
        sdkHome.removeRoom(hall, fx.result(dismissed))
        assertEquals(true, fx.await(dismissed))
        assertEquals(listOf("Bath", "Kitchen"), roomNames())
        val missing = AtomicReference<Any>()
        // The removed room can no longer be renamed: the call fails with ROOM_NOT_EXIST instead of
        // succeeding quietly.
        ThingHomeSdk.newRoomInstance(hall).updateRoom("Gone", fx.result(missing))
        assertEquals("error:ROOM_NOT_EXIST", fx.await(missing))
    }

    @Test
    fun devicesAreHiddenAndShownAgain() {
        setUpHome()
        val hide = DeviceHideBusiness()
        // The same entry is saved twice: once with true to hide dev2, then with false to show it
        // again.
        val entry = DeviceAndGroupInHomeBean().apply { id = "dev2"; bizType = 6 }
        val saved = AtomicReference<Any>()
        hide.saveHiddenDevices(home.homeId.toString(), listOf(entry), true, fx.listener<Boolean>(saved))
        assertEquals(true, fx.await(saved))
        val listed = AtomicReference<Any>()
        hide.getHiddenDevices(home.homeId.toString(), fx.listener<ArrayList<DeviceAndGroupInHomeBean>>(listed))
        assertEquals(listOf("dev2"), (fx.await(listed) as List<DeviceAndGroupInHomeBean>).map { it.id })
        val shown = AtomicReference<Any>()
        hide.saveHiddenDevices(home.homeId.toString(), listOf(entry), false, fx.listener<Boolean>(shown))
        // The result is only awaited here; the empty list read afterwards is what proves dev2 is
        // shown again.
        fx.await(shown)
        val again = AtomicReference<Any>()
        hide.getHiddenDevices(home.homeId.toString(), fx.listener<ArrayList<DeviceAndGroupInHomeBean>>(again))
        assertTrue((fx.await(again) as List<*>).isEmpty())
    }

    @Test
    fun homesAreListedCreatedAndJoinedByInviteCode() {
        setUpHome()
        val invite = AtomicReference<Any>()
        // The owner creates the invitation before the session switches to another account.
        Business().asyncRequest(ApiParams("thing.m.home.invitation.create", "1.0").apply { putPostData("gid", home.homeId) },
            JSONObject::class.java, fx.listener<JSONObject>(invite))
        val code = (fx.await(invite) as JSONObject).getString("invitationCode")

        // Logging in as a second account makes the following calls act as the guest, not the
        // owner.
        fx.registerAndLogin("guest@example.com", "pw")
        val model = ThingHomeSdk.getHomeManagerInstance()
        val joined = AtomicReference<Any>()
        model.joinHomeByInviteCode(code, fx.result(joined))
        assertEquals(true, fx.await(joined))
        val reused = AtomicReference<Any>()
        // The same code is rejected the second time, so an invitation can be used only once.
        model.joinHomeByInviteCode(code, fx.result(reused))
        assertEquals("error:INVITE_CODE_INVALID", fx.await(reused))

        val listed = AtomicReference<Any>()
        model.queryHomeList(object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>) = listed.set(homeBeans)
            override fun onError(errorCode: String, error: String) = listed.set(errorCode)
        })
        val homes = fx.await(listed) as List<HomeBean>
        // The guest's list holds only the joined home, with role 0.
        assertEquals(listOf("Flat"), homes.map { it.name })
        assertEquals(0, homes[0].role)
    }

    @Test
    fun panelInfosAreFetchedAndCachedByProduct() {
        setUpHome()
        // Registers the device plugin, whose device instance is read below to check the panel
        // cache.
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        val slot = AtomicReference<Any>()
        // The middle product has no id. Only the two products with ids come back, in their input
        // order.
        val products = listOf(ProductBean().apply { id = "p1" }, ProductBean().apply { id = "" }, ProductBean().apply { id = "p2" })
        ProductPanelInfoCacheModel().getAllProductPanelInfo(home.homeId, products, object : IThingDataCallback<List<ProductPanelInfoBean>> {
            override fun onSuccess(result: List<ProductPanelInfoBean>) = slot.set(result)
            override fun onError(errorCode: String, errorMessage: String) = slot.set(errorCode)
        })
        assertEquals(listOf("panel_p1", "panel_p2"), (fx.await(slot) as List<ProductPanelInfoBean>).map { it.uiId })
        val cache = PluginManager.service(com.calverex.smart.interior.api.IThingDevicePlugin::class.java).thingSmartDeviceInstance
        // The panel for p2 was also stored in the device plugin's cache, keyed by product id.
        assertEquals("panel_p2", cache.getDeviceProductPanelInfoBean("p2").uiId)

        // A product the cloud has no panel for still answers, with an empty list.
        val none = AtomicReference<Any>()
        ProductPanelInfoCacheModel().getAllProductPanelInfo(home.homeId, listOf(ProductBean().apply { id = "p9" }), object : IThingDataCallback<List<ProductPanelInfoBean>> {
            override fun onSuccess(result: List<ProductPanelInfoBean>) = none.set(result)
            override fun onError(errorCode: String, errorMessage: String) = none.set(errorCode)
        })
        assertEquals(emptyList<ProductPanelInfoBean>(), fx.await(none))
    }
}
