package com.calverex.smart.map

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.RouteEventListener
import com.calverex.smart.map.bean.ThingMapResult
import com.calverex.smart.map.starter.ThingMapStarter
import com.dalrolia.sevenTech.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ThingMapStarterTest {
    @Test
    fun thePickerRouteCarriesItsOptionsAndItsCallbackLivesWithTheScreen() {
        val routed = mutableListOf<UrlBuilder>()
        UrlRouter.registerRouteEventListener(object : RouteEventListener {
            override fun onFaild(errorCode: Int, urlBuilder: UrlBuilder) {
                routed.add(urlBuilder)
            }
        })
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val picked = mutableListOf<ThingMapResult>()
        ThingMapStarter(controller.get())
            .setTitle("Home location")
            .setGeofence(true)
            .setGeofenceRadiusMeters(150)
            .setCallback(object : ThingMapStarter.Callback {
                override fun onLocationConfirm(mapResult: ThingMapResult) {
                    picked.add(mapResult)
                }
            })
            .start()

        val route = routed.single()
        assertEquals(ThingMapStarter.ROUTER_TARGET_THING_MAP_ACTIVITY, route.target)
        assertEquals("Home location", route.params.getCharSequence("title"))
        assertEquals(150, route.params.getInt("geofenceRadiusMeters"))
        val callbackId = route.params.getString("callbackId")
        ThingMapStarter.callbackMapResult(callbackId, ThingMapResult("Main St 1", 50.4, 30.5, 150))
        assertEquals(listOf(ThingMapResult("Main St 1", 50.4, 30.5, 150)), picked)

        controller.destroy()
        ThingMapStarter.callbackMapResult(callbackId, ThingMapResult("Main St 2", 50.4, 30.5, 150))
        assertTrue(picked.size == 1)
    }
}
