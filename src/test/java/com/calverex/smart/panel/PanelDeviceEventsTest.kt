/*
 * Before each test, a user logs in and gets a home with one lamp, "dev1". The home detail is
 * loaded and RNPanelActivity is opened for that device. Every event the panel's React context
 * sends to JS is then recorded as "name data". The first test takes the device offline on the
 * cloud, expecting the two online events. It then removes the device, expecting a route to "home"
 * that asks for the removal dialog. The other two tests call the panel manager from JS: one must
 * open the data-point timer page with the arguments as extras, and the other opens the more page
 * and renames the device. After each test the panel is destroyed and the cloud stopped.
 */
package com.calverex.smart.panel

import android.content.Intent
import android.os.Looper
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.RouteEventListener
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.base.RNPanelActivity
import com.calverex.smart.panel.base.activity.DevPanelMoreActivity
import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import com.calverex.smart.rnplugin.trctpanelmanager.R
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.timer.ui.activity.NewDpTimerActivity
import com.dalrolia.sevenTech.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/** An open device panel in the app: its device's status and removal reach it, and its JS opens the device's timers and more page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class PanelDeviceEventsTest {
    private val fx = CloudFixture()
    /**
     * Copy-on-write, so new events can be added while event() walks the list.
     */
    private val events = CopyOnWriteArrayList<String>()
    private lateinit var controller: ActivityController<RNPanelActivity>

    @Before
    fun open() {
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf())
        fx.cloud.addDevice(home.homeId, "dev1", "Lamp", "p1", mapOf("1" to false))
        val detail = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(detail))
        fx.await(detail)
        val intent = Intent(RuntimeEnvironment.getApplication(), RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "dev1")
        controller = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup()
        controller.get().reactInstanceManager.currentReactContext.setJsSide { _, name, data -> events.add("$name $data") }
    }

    @After
    fun stop() {
        controller.destroy()
        fx.stop()
    }

    /**
     * Idles the main looper and returns the first recorded event that starts with the prefix, for
     * up to 20 seconds, or null on timeout, which then fails the caller's assertEquals. Because
     * the first match wins, an earlier event of the same name would hide a later one.
     */
    private fun event(prefix: String): String? {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            events.firstOrNull { it.startsWith(prefix) }?.let { return it }
            Thread.sleep(5)
        }
        return null
    }

    @Test
    fun theDevicesStatusAndItsRemovalReachTheOpenPanel() {
        // A single offline change must produce both events, online false and local online false.
        fx.cloud.setOnline("dev1", false)
        assertEquals("deviceOnline {\"online\":false}", event("deviceOnline "))
        assertEquals("deviceLocalOnline {\"localOnline\":false}", event("deviceLocalOnline "))

        // removed from the device's list, not from this panel: the app's home page is asked to tell the user
        val routed = AtomicReference<UrlBuilder>()
        // The route to the home page is caught in onFaild, so the test can read its target and
        // params without any home page being opened.
        UrlRouter.registerRouteEventListener(object : RouteEventListener {
            override fun onFaild(errorCode: Int, urlBuilder: UrlBuilder) = routed.set(urlBuilder)
        })
        // Both callbacks ignore the result; the test waits on the caught route instead.
        ThingHomeSdk.newDeviceInstance("dev1").removeDevice(object : IResultCallback {
            override fun onError(code: String, error: String) = Unit
            override fun onSuccess() = Unit
        })
        val route = fx.await(routed)
        assertEquals("home", route.target)
        // The three params, joined by spaces, must give the event type, the dialog id and the
        // panel's localized removal text.
        assertEquals("show_dialog devRemove " + controller.get().getString(R.string.device_has_unbinded),
            listOf("event_type", "dialog_id", "dialog_txt").joinToString(" ") { route.params.getString(it)!! })
    }

    @Test
    fun theDataPointTimerRouteOpensTheDevicesTimers() {
        val panel = controller.get()
        // Of these arguments, the dp id, the task name and the last integer must come back as
        // extras on the timer page's intent, next to the panel's devId; the last integer lands in
        // extra_title_background_color.
        panel.reactInstanceManager.callFromJs("TYRCTPanelManager", "gotoDpAlarm", "[\"1\", \"Switch\", 0, -16777216]") {}
        val started = shadowOf(panel).nextStartedActivity
        assertEquals(NewDpTimerActivity::class.java.name, started.component!!.className)
        assertEquals("dev1 1 Switch -16777216", "${started.getStringExtra("extra_devid")} ${started.getStringExtra("extra_dp")} " +
            "${started.getStringExtra("extra_task_name")} ${started.getIntExtra("extra_title_background_color", 0)}")
    }

    @Test
    fun theMorePageRenamesTheDevice() {
        val panel = controller.get()
        panel.reactInstanceManager.callFromJs("TYRCTPanelManager", "gotoDeviceMore", "[]") {}
        val started = shadowOf(panel).nextStartedActivity
        assertEquals(DevPanelMoreActivity::class.java.name, started.component!!.className)
        val more = Robolectric.buildActivity(DevPanelMoreActivity::class.java, started).setup().get()
        // Finds the first RecyclerView on the page by a depth-first search of the window's views.
        fun find(view: android.view.View): RecyclerView? = view as? RecyclerView
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val rows = find(more.window.decorView)!!
        fun row(title: String) = (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(com.calverex.smart.uispecs.R.id.menu_list_title)?.text == title }
        // Unlike the other waits, this one also measures and lays out the list at 1080 x 4000 on
        // every turn, so the RecyclerView creates child views for its rows and childCount sees
        // them.
        fun until(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 20000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
                Thread.sleep(5)
            }
            assertEquals(what, true, done())
        }
        until("the name row") { row("Name") != null }
        row("Name")!!.performClick()
        // The name dialog's view is an EditText; the new name is typed there and confirmed with
        // the positive button.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText("Desk lamp")
        // Runs pending main-looper work before the confirm click.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until("the new name") { row("Name")?.findViewById<TextView>(com.calverex.smart.uispecs.R.id.menu_list_sub_title)?.text.toString() == "Desk lamp" }
        // Checks that the rename reached the SDK's device data, not only the row's subtitle.
        assertEquals("Desk lamp", ThingHomeSdk.getDataInstance().getDeviceBean("dev1").name)
    }
}
