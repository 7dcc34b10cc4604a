/*
 * Checks two things about ThingMapStarter. It must put its title and geofence radius into the
 * intent that targets MapActivity, and its callback must live only as long as the starting
 * activity. The callback id is read from the route intent and used to deliver results directly.
 * After the activity is destroyed, a second delivery under the same id must not reach the
 * callback.
 */
package com.calverex.smart.map

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.map.bean.ThingMapResult
import com.calverex.smart.map.starter.ThingMapStarter
import com.calverex.smart.map.ui.MapActivity
import com.dalrolia.sevenTech.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ThingMapStarterTest {
    @Test
    fun thePickerRouteCarriesItsOptionsAndItsCallbackLivesWithTheScreen() {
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

        // start launches from the given activity, so the intent it sent is read from that
        // activity's shadow.
        val route = shadowOf(controller.get()).nextStartedActivity
        assertEquals(MapActivity::class.java.name, route.component!!.className)
        assertEquals("Home location", ThingMapStarter.getExtraTitle(route))
        assertEquals(150, ThingMapStarter.getExtraGeofenceRadiusMeters(route))
        val callbackId = ThingMapStarter.getExtraCallbackId(route)
        // Results are delivered by callback id, without any MapActivity running, and exactly one
        // result reaches picked.
        ThingMapStarter.callbackMapResult(callbackId, ThingMapResult("Main St 1", 50.4, 30.5, 150))
        assertEquals(listOf(ThingMapResult("Main St 1", 50.4, 30.5, 150)), picked)

        controller.destroy()
        // After destroy, the same id no longer reaches the callback, so the list stays at one
        // entry.
        ThingMapStarter.callbackMapResult(callbackId, ThingMapResult("Main St 2", 50.4, 30.5, 150))
        assertTrue(picked.size == 1)
    }
}
