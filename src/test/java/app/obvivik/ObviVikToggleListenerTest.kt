/*
 * Checks that the memory-dump switch on the "about" page sets a process-wide upload flag. A bare
 * activity is marked debuggable, the bundle is initialized and a user logs in. The "about" route
 * is then opened, and the page it starts is rebuilt from the recorded intent. The test waits for
 * the row showing the memory-dump label, clicks its switch and reads the ApmStatusCtl singleton.
 * Because that flag outlives the test, the @After step resets it before stopping the fixture.
 */
package app.obvivik

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.personal.about.apm.ApmStatusCtl
import com.calverex.smart.personal.setting.plug.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ObviVikToggleListenerTest {
    private val fixture = CloudFixture()

    @After
    fun stop() {
        ApmStatusCtl.getInstance().dumpMemoryWhenUpload = false
        fixture.stop()
    }

    /**
     * Flattens a view tree depth-first, parent before children; a view that is not a ViewGroup
     * yields only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun theMemoryDumpSwitchOfADebuggableAppSetsTheUploadFlag() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        home.application.applicationInfo.flags = home.application.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        fixture.registerAndLogin()
        UrlRouter.execute(UrlRouter.makeBuilder(home, "about"))
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // The rows are queried again on every call because the list may fill in later; a row
        // matches when any TextView in it shows the localized memory-dump string.
        fun row() = views(page.window.decorView).filterIsInstance<RecyclerView>().flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .firstOrNull { r -> views(r).any { it is TextView && it.text.toString() == page.getString(R.string.thing_open_mem_dump) } }
        val end = System.currentTimeMillis() + 60_000
        // Polls for at most 60 seconds, advancing the main looper 10 ms and sleeping 10 ms per
        // round, so both posted and background work can fill the list; if no row appears, the !!
        // below fails the test.
        while (row() == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        val row = row()!!
        views(row).filterIsInstance<CompoundButton>().first().performClick()
        assertTrue(ApmStatusCtl.getInstance().dumpMemoryWhenUpload)
    }
}
