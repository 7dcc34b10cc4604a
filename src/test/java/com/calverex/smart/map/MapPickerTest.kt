/*
 * Drives the map picker screen from outside. A host activity starts it through ThingMapStarter,
 * and the test builds MapActivity from the intent the host recorded. It then feeds the screen
 * touches, permission results and Robolectric location data, and reads its text views. The first
 * test covers the geofence radius control, the tap that moves the point, and the confirmed result
 * reaching both the callback and the activity result. The second covers the permission tip and the
 * move to the phone's last known position. The main looper is idled after each interaction, so
 * posted UI work has run before anything is asserted.
 */
package com.calverex.smart.map

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.map.bean.ThingMapResult
import com.calverex.smart.map.starter.ThingMapStarter
import com.calverex.smart.map.ui.MapActivity
import com.calverex.smart.map.ui.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapPickerTest {
    private val hostController = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val host = hostController.get()
    /**
     * Every result the callback receives; the first test expects exactly one.
     */
    private val picked = mutableListOf<ThingMapResult>()
    private val callback = object : ThingMapStarter.Callback {
        override fun onLocationConfirm(mapResult: ThingMapResult) {
            picked += mapResult
        }
    }

    /** The host's end drops its callback from ThingMapStarter's registry. */
    @After
    fun close() {
        hostController.destroy()
    }

    /** Opens the picker as the app does: ThingMapStarter through the thing_map_tool_cmp route. */
    private fun open(starter: ThingMapStarter): MapActivity {
        // Both initialisations run before start is called on the starter.
        ThingHomeSdk.init(host.application, "key", "secret")
        BizBundleInitializer.init(host.application, { _, _ -> }, { })
        starter.setCallback(callback).start()
        // start only records an intent on the host. The picker is built from that intent, then the
        // looper is idled so its setup work has finished before it is returned.
        val page = Robolectric.buildActivity(MapActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down time and event time are the same instant, and the final argument is the meta state.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aGeofencePickedOnTheMapGoesBackToTheCallerWithItsRadiusNeverBelowTheMinimum() {
        val page = open(
            ThingMapStarter(host).setGeofence(true).setGeofenceRadiusMeters(200).setGeofenceMinRadiusMeters(100)
                .setLocation(30.0, 120.0, "Home")
        )
        // Before any touch, the screen shows the name and radius given to the starter.
        assertEquals("Home", page.findViewById<TextView>(R.id.map_address).text.toString())
        val radius = page.findViewById<TextView>(R.id.map_radius)
        assertEquals("Radius: 200m", radius.text.toString())

        val map = page.findViewById<View>(R.id.rl_map)
        // The map's screen origin plus half its size gives the centre that touch positions are
        // measured from.
        val origin = IntArray(2).also { map.getLocationOnScreen(it) }
        val centerX = origin[0] + map.width / 2f
        val centerY = origin[1] + map.height / 2f
        val handle = page.findViewById<View>(R.id.map_geofence_handle)
        // Moving the handle only 5 px from the centre asks for a radius below the 100 m minimum,
        // so the label is expected to clamp at 100.
        touch(handle, MotionEvent.ACTION_MOVE, centerX + 5, centerY)
        assertEquals("Radius: 100m", radius.text.toString())
        // Releasing 100 px out gives a radius that depends on the map's scale. Only the range 400
        // to 430 m is checked, and the exact value is kept for the result checks.
        touch(handle, MotionEvent.ACTION_UP, centerX + 100, centerY)
        val meters = radius.text.toString().removePrefix("Radius: ").removeSuffix("m").toInt()
        assertTrue("$meters", meters in 400..430)

        // A tap north of the centre moves the marker and the fence there.
        touch((map as android.view.ViewGroup).getChildAt(0), MotionEvent.ACTION_UP, map.width / 2f, map.height / 2f - 100)
        // The address now shows the new coordinates with six decimals: 100 px north raised
        // latitude by about 0.0037 at this scale, while longitude stays at 120.
        assertEquals("30.003717, 120.000000", page.findViewById<TextView>(R.id.map_address).text.toString())
        page.findViewById<View>(R.id.map_confirm).performClick()

        // single fails unless the callback fired exactly once.
        val result = picked.single()
        assertEquals("30.003717, 120.000000", result.address)
        assertEquals(30.0037, result.latitude, 1e-4)
        assertEquals(120.0, result.longitude, 1e-9)
        assertEquals(meters, result.geofenceRadiusMeters)
        // Besides the callback, the radius goes back under the "radius" extra with RESULT_OK, and
        // the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(meters, shadowOf(page).resultIntent.getIntExtra("radius", 0))
        assertTrue(page.isFinishing)
    }

    @Test
    fun withNoLocationGivenThePickerAsksToLocateAndStartsAtThePhonesPosition() {
        // No location is given here, so opening the picker requests fine location.
        val page = open(ThingMapStarter(host).setPermissionDesc("Find your home"))
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(page).lastRequestedPermission.requestedPermissions.single())
        val tip = page.findViewById<TextView>(R.id.map_permission_tip)
        // A denial shows the tip with the text passed to setPermissionDesc.
        page.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("Find your home", tip.text.toString())

        // A last known GPS fix is set and the permission granted in the shadow application before
        // the grant is delivered, so the picker can read the position when it reacts.
        val locations = shadowOf(page.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.85
            longitude = 2.35
        })
        shadowOf(host.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        page.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, tip.visibility)
        // After the grant, the tip is hidden and the address shows that fix with six decimals.
        assertEquals("48.850000, 2.350000", page.findViewById<TextView>(R.id.map_address).text.toString())
    }
}
