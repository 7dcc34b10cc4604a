package com.calverex.sdk.home

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class HomeCacheModelTest {
    private val fx = CloudFixture()
    private lateinit var home: HomeBean
    private var kitchen = 0L

    @Before
    fun setUp() {
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fx.registerAndLogin()
        home = fx.createHome("Flat", listOf("Kitchen"))
        fx.cloud.addDevice(home.homeId, "lamp1", "Lamp", "pl", mapOf<String, Any>("1" to true))
        fx.cloud.addDevice(home.homeId, "plug1", "Plug", "pp", mapOf<String, Any>("1" to false))
        val loaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(loaded))
        kitchen = (fx.await(loaded) as HomeBean).rooms.single().roomId
        val moved = AtomicReference<Any>()
        ThingHomeSdk.newRoomInstance(kitchen).addDevice("lamp1", fx.result(moved))
        assertEquals(true, fx.await(moved))
    }

    @After
    fun stop() {
        fx.stop()
        ThingHomeDataManager.getInstance().clear()
    }

    private fun assertHome(bean: HomeBean) {
        assertEquals(setOf("lamp1", "plug1"), bean.deviceList.map { it.devId }.toSet())
        assertEquals(listOf("lamp1"), bean.rooms.single { it.roomId == kitchen }.deviceList.map { it.devId })
        assertEquals(kitchen, bean.deviceList.single { it.devId == "lamp1" }.roomId)
    }

    @Test
    fun homeDetailComesThroughTheComposedBatchesIntoTheCaches() {
        val got = AtomicReference<Any>()
        HomeCacheModel(RuntimeEnvironment.getApplication()).subscribeAndLoadHome(home.homeId, object : ResultCallback<HomeBean> {
            override fun onSuccess(result: HomeBean) = got.set(result)
            override fun onFailure(errorCode: String, errorMsg: String) = got.set("error:$errorCode")
        })
        val bean = fx.await(got) as HomeBean
        assertHome(bean)
        assertEquals("pl", ThingHomeSdk.getDataInstance().getDeviceBean("lamp1").productId)
    }

    @Test
    fun theKeptHomeIsParsedAgainAfterARestart() {
        val reloaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(reloaded))
        fx.await(reloaded)
        ThingHomeDataManager.getInstance().clear()

        val kept = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeLocalCache(fx.home(kept))
        assertHome(fx.await(kept) as HomeBean)

        val none = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId + 1000).getHomeLocalCache(fx.home(none))
        assertEquals("error:HOME_NOT_LOADED", fx.await(none))
    }
}
