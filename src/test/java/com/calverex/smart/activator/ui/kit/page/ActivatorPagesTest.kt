/*
 * Opens each pairing page from the intent a RouterOperator or ActivatorInputWifiManager call
 * started on a shared host, under MainApplication. open() checks the intent names the expected
 * class, builds the page and records its controller. stop() destroys every recorded page, clears
 * the target category, resets nearby virtual devices and stops the cloud fixture. Pages are read
 * through shared ids for the list, title, content and next button. One test pairs a virtual plug
 * through the guide and result pages. The others check what the category guide, failure page and
 * assist guide show and start.
 */
package com.calverex.smart.activator.ui.kit.page

import android.app.Activity
import android.content.Intent
import android.database.DataSetObserver
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.core.kit.bean.LinkModeBean
import com.calverex.smart.activator.core.kit.bean.LinkModeStepBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.dalrolia.sevenTech.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import unnamed.loginForPairing
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** The pairing pages that RouterOperator opens through the router: the device guide, the pairing (search-result) page, the assist guide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class ActivatorPagesTest {
    private val fixture = CloudFixture()
    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity and its
     * own list of pages to destroy.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val pages = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        pages.forEach { it.pause().stop().destroy() }
        // The category is set through ActivatorContext without an instance, so it is cleared here
        // for the next test.
        ActivatorContext.targetActivatorCategory = null
        VirtualDevice.nearby().forEach { it.reset() }
        fixture.stop()
    }

    /**
     * Fails before building anything when the intent names a different page than expected.
     */
    private fun <T : Activity> open(page: Class<T>, intent: Intent): T {
        assertEquals(page.name, intent.component?.className)
        return Robolectric.buildActivity(page, intent).also { pages += it }.setup().get()
    }

    /**
     * Reads each row's toString straight from the adapter, so no row views need to be laid out.
     */
    private fun rows(page: Activity) = page.findViewById<ListView>(R.id.lv_page_list).adapter.let { a -> (0 until a.count).map { a.getItem(it).toString() } }
    private fun text(page: Activity, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun productGuideShowsItsStepsAndNextPairsTheDeviceInItsMode() {
        fixture.loginForPairing()
        val homeId = fixture.createHome("Flat", listOf("Hall")).homeId
        // The new home becomes the current one before the pairing flow starts.
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name).shiftCurrentRelation(homeId, "Flat")
        val guide = ThingPidGuideInfoBean().apply {
            linkMode = ConfigModeEnum.AP.type; tip = "The light blinks slowly"; guideInfo = listOf("Plug it in", "Hold reset for 5 s")
        }
        // An AP guide with a tip and two steps, given Home/password1 as the credentials the
        // pairing will use.
        ActivatorInputWifiManager.quit(host, guide, "Home", "password1")
        // The guide is opened under both its names; the last one carries the product's guide.
        // (Only the guide pages: the app may also relaunch its start page as its theme mode settles.)
        val started = generateSequence { shadowOf(host).nextStartedActivity }.filter { it.component?.className == DeviceGuideActivity::class.java.name }.toList()
        assertEquals(2, started.size)
        val page = open(DeviceGuideActivity::class.java, started.first())
        // Steps are numbered from 1 in the order given.
        assertEquals(listOf("1. Plug it in", "2. Hold reset for 5 s"), rows(page))
        assertEquals("The light blinks slowly", text(page, R.id.tv_page_content))

        page.findViewById<View>(R.id.btn_page_next).performClick()
        // Next on the guide starts the search-result page, which carries out the pairing itself.
        val pairing = open(SearchResultActivity::class.java, shadowOf(page).nextStartedActivity)
        val list = pairing.findViewById<ListView>(R.id.lv_page_list).adapter
        val done = AtomicReference<List<String>>()
        // The pairing may already have ended while the page was set up.
        fun settled() { if (!rows(pairing).single().endsWith("adding…")) done.set(rows(pairing)) }
        list.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = settled()
        })
        settled()
        // Exactly one row, naming the product and the outcome.
        assertEquals(listOf("Smart plug: added"), fixture.await(done))
        // Beyond the page's text, the virtual plug itself must be online on Wi-Fi.
        assertTrue(VirtualDevice.find("vd0plug0001")!!.isWifiOnline)
    }

    @Test
    fun categoryGuideShowsItsLinkModesResetStepsAndNextOpensPairingWithTheGateway() {
        val category = CategoryLevelThirdBean().apply {
            name = "Smart plug"; isEnableLead = true
            linkModes = listOf(LinkModeBean().apply {
                linkMode = ConfigModeEnum.EZ.type
                leadList = mutableListOf(LinkModeStepBean().apply { desc = "Power it on" }, LinkModeStepBean().apply { desc = "Wait for fast blinking" })
            })
        }
        // "gw1" is the gateway id that must come out as the GWID extra of the pairing intent.
        RouterOperator.goToDeviceGuide(host, category, "gw1")
        val page = open(DeviceGuideActivity::class.java, shadowOf(host).nextStartedActivity)
        assertEquals("Smart plug", text(page, R.id.tv_page_title))
        assertEquals(listOf("1. Power it on", "2. Wait for fast blinking"), rows(page))
        page.findViewById<View>(R.id.btn_page_next).performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, next.component?.className)
        // The pairing page is started with NAV_TYPE 1, the category's only link mode and the
        // gateway id; 0 is the default when an extra is missing.
        assertEquals(listOf(1, ConfigModeEnum.EZ.type, "gw1"),
            listOf(next.getIntExtra(RouterOperator.NAV_TYPE, 0), next.getIntExtra(RouterOperator.LINK_MODE, 0), next.getStringExtra(RouterOperator.GWID)))
    }

    @Test
    fun failurePageShowsTheErrorCodeWithNothingToAdd() {
        // The error code is shown as the content under a fixed title, and next is hidden, leaving
        // nothing to add.
        RouterOperator.goToFailurePage(host, ConfigModeEnum.AP.type, "TIMEOUT")
        val page = open(SearchResultActivity::class.java, shadowOf(host).nextStartedActivity)
        assertEquals("Pairing failed" to "TIMEOUT", text(page, R.id.tv_page_title) to text(page, R.id.tv_page_content))
        assertEquals(View.GONE, page.findViewById<View>(R.id.btn_page_next).visibility)
    }

    @Test
    fun assistGuidePagesThroughItsStepsAndConfirmsForTheCaller() {
        val steps = listOf(GuideListItemBean("Open the lid", "Lift the cover"), GuideListItemBean("Press the button", "Until it beeps"))
        RouterOperator.openAssistGuidePage(host, "Get ready", "Back", "Next", "Done", steps, 7)
        // Started for result with request code 7, so the caller can match the RESULT_OK that comes
        // back.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        val page = open(AssistGuideActivity::class.java, started.intent)
        val next = page.findViewById<TextView>(R.id.btn_page_next)
        assertEquals(listOf("Get ready", "Lift the cover", "Next"), listOf(text(page, R.id.tv_page_title), text(page, R.id.tv_page_content), next.text.toString()))
        // The first next moves to step two. The title changes, next becomes Done and the previous
        // button reads Back.
        next.performClick()
        assertEquals(listOf("Press the button", "Done", "Back"), listOf(text(page, R.id.tv_page_title), next.text.toString(), text(page, R.id.btn_page_pre)))
        // Next on the last step finishes the page with RESULT_OK for the caller.
        next.performClick()
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }
}
