/*
 * Feeds a simulated network position into the shadowed LocationManager and asks
 * ThingLocationManager for an immediate location. The listener must get the position and the SDK
 * must store its latitude. Because the answer arrives asynchronously, the test idles the main
 * looper in a short polling loop with a five-second limit.
 */
package com.calverex.smart.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.calverex.listener.LocationImmediateListener
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.location.util.ThingLocationManager
import com.calverex.smart.sdk.ThingBaseSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThingLocationManagerTest {
    private val fixture = CloudFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = fixture.stop()

    @Test
    fun thePhonesPositionReachesTheSdkAndTheWaitingListener() {
        // Initialises the business bundles, with empty callbacks, before the location manager is
        // used.
        BizBundleInitializer.init(app, { _, _ -> }, { })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val system = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Permission, an enabled network provider and a simulated fix are all set before the
        // request.
        shadowOf(system).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 50.45; longitude = 30.52 })

        var found: Pair<Double, Double>? = null
        // The listener is given longitude first, so the pair is swapped to latitude then
        // longitude.
        val listener = LocationImmediateListener { lon, lat -> found = lat to lon }
        ThingLocationManager.getInstance(app).getLocationImmediate(listener)
        // Each pass idles the main looper and sleeps for 5 ms. It stops when the listener fires or
        // after 5 s, and found stays null on timeout.
        val end = System.currentTimeMillis() + 5000
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(50.45 to 30.52, found)
        // The SDK keeps the latitude as a string.
        assertEquals("50.45", ThingBaseSdk.getLat())
    }
}
