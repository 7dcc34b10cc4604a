/*
 * Drives the app from a plain activity through the "setting" route to the settings page, clicks
 * its device upgrade row and checks the upgrade list that row opens. The home gets two plugs, but
 * new firmware is put on the cloud for only one product. The list must therefore show that plug
 * and leave the other out. Before any page opens, the home detail is loaded and made the current
 * relation, so the settings and list pages work on this home.
 */
package com.calverex.smart.ota.ui.kit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ota.OtaPageTestBase
import com.calverex.smart.ota.ui.kit.view.list.DeviceOtaListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference

/** The home's upgrade list, opened from the settings' device upgrade row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class DeviceOtaListTest : OtaPageTestBase() {
    /**
     * Collects the text of every TextView under a view, depth first, while other leaf views add
     * nothing; a row matches when any of its labels equals the wanted string.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theSettingsRowListsTheHomesDevicesWithNewFirmware() {
        fx.cloud.addDevice(homeId, "plug1", "Desk plug", "p1", mapOf("1" to false))
        fx.cloud.addDevice(homeId, "plug2", "Hall plug", "p2", mapOf("1" to false))
        // Firmware is put only for "p1", the Desk plug's product, while "p2" gets none, which is
        // why the Hall plug must be absent at the end.
        fx.cloud.putFirmware("p1", 0, "1.2.0", "Faster switching")
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(it)) })
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name).shiftCurrentRelation(homeId, "Flat")

        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(home, "setting"))
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val settings = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        val rows = settings.findViewById<RecyclerView>(com.calverex.smart.personal.setting.plug.R.id.recycler_view)
        val title = settings.getString(com.calverex.smart.personal.setting.plug.R.string.thing_device_upgrade_title)
        // Looks the row up again on each call, because the RecyclerView can bind or rebind its
        // children while the wait idles the main looper.
        fun row() = (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { title in texts(it) }
        until("the device upgrade row shows") { row() != null }
        row()!!.performClick()

        val listIntent = shadowOf(settings).nextStartedActivity
        assertEquals(DeviceOtaListActivity::class.java.name, listIntent.component!!.className)
        val page = Robolectric.buildActivity(DeviceOtaListActivity::class.java, listIntent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.ota_device_list)
        until("the plug with new firmware is listed") { (0 until list.childCount).any { "Desk plug" in texts(list.getChildAt(it)) } }
        // This check runs only after the Desk plug shows, so the list has loaded; running it
        // earlier would also pass on an empty list.
        assertEquals(false, (0 until list.childCount).any { "Hall plug" in texts(list.getChildAt(it)) })
    }
}
