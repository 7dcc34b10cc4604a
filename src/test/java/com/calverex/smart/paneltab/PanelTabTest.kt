/*
 * Shows two devices' RN panels, one after the other, in a panel tab fragment hosted by a plain
 * FragmentActivity. shiftPanel puts an RNPanelFragment into the tab's child fragment manager. Each
 * step polls the main looper until the child changes, then checks the title of the panel's
 * presenter. Last, the tab's view is detached and attached again, and a further shift must leave
 * every child of the status view hidden.
 */
package com.calverex.smart.paneltab

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.panel.base.RNPanelFragment
import com.calverex.smart.paneltab.ui.ThingPanelTabEntranceFragment
import com.dalrolia.sevenTech.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference

/** A device's RN panel shown in a panel tab (ThingPanelTabEntranceFragment), through the panel caller's checks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class PanelTabTest {
    private val fx = CloudFixture()

    @After
    fun stop() = fx.stop()

    @Test
    fun aDevicesPanelOpensInTheTab() {
        fx.registerAndLogin()
        val homeId = fx.createHome("Flat", listOf()).homeId
        fx.cloud.addDevice(homeId, "dev1", "Lamp", "p1", mapOf("1" to false))
        fx.cloud.addDevice(homeId, "dev2", "Fan", "p1", mapOf("1" to false))
        val detail = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(fx.home(detail))
        fx.await(detail)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ThingPanelTabEntranceFragment.newInstance()
        // commitNow adds the tab at once, so its view exists before shiftPanel is called.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        tab.shiftPanel("dev1")
        val end = System.currentTimeMillis() + 5000
        // The child fragment arrives later than the shiftPanel call; the loop waits up to 5 s for
        // it.
        while (tab.childFragmentManager.fragments.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        val panel = tab.childFragmentManager.fragments.single() as RNPanelFragment
        // One more idle lets work posted by the new fragment run before its title is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Lamp", panel.presenter.title)
        // Once a panel is showing, the parent of the animation view is hidden.
        assertEquals(View.GONE, tab.requireView().findViewById<View>(com.calverex.smart.panelcaller.R.id.paneltab_animation_view).let { (it.parent as View).visibility })

        tab.shiftPanel("dev2")
        val until = System.currentTimeMillis() + 5000
        // Waits for a fragment other than the Lamp panel; single() below then requires the old one
        // to be gone.
        while (tab.childFragmentManager.fragments.all { it === panel } && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Fan", (tab.childFragmentManager.fragments.single() as RNPanelFragment).presenter.title)

        // The tab's view made again (detached, attached) takes the states of the next panel too.
        activity.supportFragmentManager.beginTransaction().detach(tab).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(tab).commitNow()
        tab.shiftPanel("dev1")
        // The loop waits until no child of the status view is visible, so the view rebuilt by the
        // attach must still respond to the new shift.
        val status = tab.requireView().findViewById<android.view.ViewGroup>(com.calverex.smart.panelcaller.R.id.paneltab_status_ui)
        val shown = { (0 until status.childCount).map { status.getChildAt(it) }.filter { it.visibility == View.VISIBLE } }
        val by = System.currentTimeMillis() + 5000
        while (shown().isNotEmpty() && System.currentTimeMillis() < by) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        assertEquals(listOf<View>(), shown())
    }
}
