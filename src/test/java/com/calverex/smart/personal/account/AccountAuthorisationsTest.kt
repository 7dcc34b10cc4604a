/*
 * Checks that the account and safety page lists the third-party authorisations the fake cloud
 * holds for the logged-in user, and that two of its rows lead on. The test seeds the fixture's
 * cloud maps under the user's uid before routing, so the page loads them on creation. The test
 * reads the started intents from the page's shadow and builds those activities by hand. The Home
 * Assistant page's unbind must clear the cloud record and close the page.
 */
package com.calverex.smart.personal.account

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.personal.account.security.plug.activity.HomeAssistantAuthorActivity
import com.calverex.smart.personal.cloud.project.activity.CloudProjectListActivity
import com.calverex.smart.personal.setting.plug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class AccountAuthorisationsTest {
    private val fixture = CloudFixture()
    private val home = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = fixture.stop()

    /**
     * Each of the 80 rounds runs the queued main looper work and sleeps 10 ms.
     */
    private fun settle() = repeat(80) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Lists the views pre-order with the root itself first, so callers can filter one flat list.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun accountPageListsTheAuthorisationsTheCloudKeeps() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        val uid = fixture.registerAndLogin("auth@example.com").uid
        // Each seed is keyed by the new user's uid, which the page's cloud requests are answered
        // for: one voice platform, one Home Assistant authorisation and one cloud project.
        fixture.cloud.voicePlatforms[uid] = JSONArray(listOf(JSONObject(mapOf("platformName" to "Voice Helper", "clientType" to "vh"))))
        fixture.cloud.account.homeAssistant[uid] = JSONArray(listOf(JSONObject(mapOf("authTime" to 1_700_000_000_000L))))
        fixture.cloud.account.cloudProjects[uid] = JSONArray(listOf(JSONObject(mapOf("name" to "Smart Lab", "cappId" to "c1"))))

        UrlRouter.execute(UrlRouter.makeBuilder(home, "account_and_safety"))
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        settle()
        val shown = texts(page.findViewById<RecyclerView>(R.id.recycler_view))
        assertTrue(shown.toString(), "Voice Helper" in shown)
        assertTrue(shown.toString(), page.getString(R.string.social_third_home_assistant) in shown)
        assertTrue(shown.toString(), page.getString(R.string.thing_cloud_app) in shown)

        // The cloud projects row opens their list.
        click(page.window.decorView, page.getString(R.string.thing_cloud_app))
        // The project list is started for a result, so it appears only in the for-result queue.
        val listed = shadowOf(page).nextStartedActivityForResult
        assertEquals(CloudProjectListActivity::class.java.name, listed.intent.component!!.className)
        val projects = Robolectric.buildActivity(CloudProjectListActivity::class.java, listed.intent).setup().get()
        settle()
        assertTrue("Smart Lab" in texts(projects.findViewById(R.id.rv_cloud_project)))

        // The Home Assistant row opens its page, which revokes the authorisation after a confirmation.
        click(page.window.decorView, page.getString(R.string.social_third_home_assistant))
        val ha = Robolectric.buildActivity(HomeAssistantAuthorActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        ha.findViewById<View>(R.id.tvUnbind).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // Revoking removes the uid's entry entirely; an empty array left in place would fail this
        // check.
        assertTrue(fixture.cloud.account.homeAssistant[uid] == null)
        assertTrue(ha.isFinishing)
    }

    /**
     * A label often has no listener of its own, so the walk climbs parents to the first view that
     * has one; it throws when no ancestor does.
     */
    private fun click(root: View, text: String) = views(root).first { it is TextView && it.text.toString() == text }.let { shown ->
        generateSequence(shown) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }
}
