/*
 * Robolectric tests of the cloud project list. Each test seeds projects for a newly logged-in user
 * in the fixture's cloud, opens the list, taps a row by its text, confirms in the dialog and waits
 * until the cloud's project list changes. views flattens the view tree depth first. click taps the
 * nearest clickable ancestor of the first TextView with the exact text. settle idles the main
 * looper until a condition holds.
 */
package app.cloudproject

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.personal.cloud.project.activity.CloudProjectListActivity
import com.calverex.smart.personal.setting.plug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class CloudProjectListListenerTest {
    /**
     * JUnit builds one test instance per test, so each test gets its own fixture, which stop ends
     * afterwards.
     */
    private val fixture = CloudFixture()

    @After
    fun stop() = fixture.stop()

    /** Runs the main looper until the condition holds (10 s at most). */
    private fun settle(until: () -> Boolean) {
        // The deadline keeps a condition that never holds from hanging the test. settle then
        // returns quietly and leaves the failure to the assertion after it.
        val end = System.currentTimeMillis() + 10_000
        // Each pass runs the work queued on the main looper, then sleeps so that work on other
        // threads has time to post back.
        while (!until() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    /**
     * Lists the view itself first, then each child's subtree in order, so a match earlier in the
     * layout is found first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * The text may sit in a view without a listener, so the click goes to the view or its first
     * ancestor that has one. first throws if no view matches.
     */
    private fun click(root: View, text: String) = views(root).first { it is TextView && it.text.toString() == text }.let { shown ->
        generateSequence(shown) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun clickingAProjectRowUnbindsItAfterTheConfirmation() {
        // A plain activity supplies the application the initializer needs, and both lambdas passed
        // to it do nothing.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        val uid = fixture.registerAndLogin("capp@example.com").uid
        // Seeds one project for this user, which the list screen then loads from the fixture's
        // cloud.
        fixture.cloud.account.cloudProjects[uid] = JSONArray(mutableListOf<Any>(JSONObject(mapOf("name" to "Smart Lab", "cappId" to "c1"))))
        val projects = Robolectric.buildActivity(CloudProjectListActivity::class.java).setup().get()
        // Waits until the row is on screen, since loading finishes after the activity is set up.
        settle { views(projects.window.decorView).any { it is TextView && it.text.toString() == "Smart Lab" } }

        click(projects.findViewById(R.id.rv_cloud_project), "Smart Lab")
        // The confirmation is the latest dialog shown, and its button is found by the confirm
        // string's text.
        click(ShadowDialog.getLatestDialog().window!!.decorView, projects.getString(R.string.thing_unbind_confirm))
        // The unbind reaches the cloud later, so the test waits for the list to empty before
        // asserting.
        settle { fixture.cloud.account.cloudProjects[uid]!!.isEmpty() }
        assertEquals(0, fixture.cloud.account.cloudProjects[uid]!!.size)
    }

    /** Every project row carries the same menu tag: the tapped one, not the first, is unbound. */
    @Test
    fun theTappedOneOfTwoProjectsIsTheOneUnbound() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        val uid = fixture.registerAndLogin("capp@example.com").uid
        fixture.cloud.account.cloudProjects[uid] = JSONArray(mutableListOf<Any>(JSONObject(mapOf("name" to "Smart Lab", "cappId" to "c1")),
            JSONObject(mapOf("name" to "Home Lab", "cappId" to "c2"))))
        val projects = Robolectric.buildActivity(CloudProjectListActivity::class.java).setup().get()
        // Waiting for the second row means both rows are shown before the tap.
        settle { views(projects.window.decorView).any { it is TextView && it.text.toString() == "Home Lab" } }

        click(projects.findViewById(R.id.rv_cloud_project), "Home Lab")
        click(ShadowDialog.getLatestDialog().window!!.decorView, projects.getString(R.string.thing_unbind_confirm))
        settle { fixture.cloud.account.cloudProjects[uid]!!.size == 1 }
        // Only c1 remains, which shows that c2, the tapped row, was unbound rather than the first
        // row.
        assertEquals(listOf("c1"), fixture.cloud.account.cloudProjects[uid]!!.map { (it as JSONObject).getString("cappId") })
    }
}
