/*
 * Drives the settings and about pages end to end under Robolectric, from a route through the page
 * the router starts down to the change the page makes in preferences, the theme or the fake cloud.
 * Each test first initialises the business bundle, and most log in through the CloudFixture. Then
 * open() routes from a bare home activity and builds the activity named in the intent it started.
 * The tests find rows in the RecyclerView by their visible text, click them, and pump the main
 * looper until the async work has landed before they assert.
 */
package com.calverex.smart.personal

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.calverex.smart.android.base.utils.PreferencesUtil
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.personal.about.activity.AboutActivity
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.activity.SettingActivity
import com.calverex.smart.theme.ThingTheme
import android.app.AlertDialog
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.personal.core.PersonalCore
import com.calverex.smart.personal.core.bean.DiyHomeDataBean
import java.util.concurrent.atomic.AtomicReference
import com.calverex.stencil.utils.StorageUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import com.calverex.smart.utils.ActivityStackUtil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * The tall 400 x 2000 dp screen lets the lists attach most rows at once, so row() can find them
 * without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class SettingRouteTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own fixture and home
     * activity.
     */
    private val fixture = CloudFixture()
    /**
     * The router starts pages from this activity, and its shadow records each intent it starts,
     * which nextStartedActivity then reads.
     */
    private val home = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * This runs after every test, failed ones included, so a fixture never outlives its test.
     */
    @After
    fun stop() = fixture.stop()

    /** Opens the page the route starts, and lets its cells decide whether they show. */
    private fun open(target: String): Activity {
        // The router only starts the intent and Robolectric does not launch it, so the next two
        // steps pull the intent back and build the activity it names by hand.
        UrlRouter.execute(UrlRouter.makeBuilder(home, target))
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // Each of the 50 rounds runs what is queued on the main looper and then sleeps 10 ms,
        // about half a second in all, so callbacks posted from worker threads can reach the main
        // thread.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        return page
    }

    /**
     * Walks depth first and returns texts in view order; a TextView subclass such as a button ends
     * the descent, and views that are neither give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first TextView, depth first, whose text equals the argument exactly, or null
     * when none does.
     */
    private fun textView(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Only rows attached to the RecyclerView are searched, so the row must be laid out; first()
     * throws NoSuchElementException when no row carries the text.
     */
    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    @Test
    fun settingShowsItsCellsAndClearsTheCache() {
        // The two callbacks do nothing here; AccountSafetyRouteTest uses the second one to record
        // the builders it is handed.
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        fixture.registerAndLogin()
        // The parent directories are created before the 4096-byte file is written, because
        // writeBytes fails when the directory is missing.
        val cached = File(StorageUtil.getThingDeletableCacheDirectory(), "old.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }

        val page = open("setting")
        assertTrue(page is SettingActivity)
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        val shown = texts(list)
        // The message is the list of all shown texts, so a failure shows what the page rendered
        // instead.
        assertTrue(shown.toString(), page.getString(R.string.menu_title_about) in shown)
        assertTrue(shown.toString(), page.getString(R.string.thing_cache_cleaner) in shown)

        row(list, page.getString(R.string.thing_cache_cleaner)).performClick()
        // Deleting the cache runs asynchronously, so up to about one second of pumping comes
        // before the file is checked.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertFalse(cached.exists())

        val pair = row(list, page.getString(R.string.thing_auto_pairing_device))
        pair.findViewById<CompoundButton>(R.id.sb_subtitle).performClick()
        // The read defaults to true, so the check fails unless the switch really wrote false.
        assertFalse(PreferencesUtil.getBoolean("default_active_device", true))

        row(list, page.getString(R.string.menu_title_about)).performClick()
        // The about page is started by the settings page, so the intent is read from the page's
        // shadow and not from home.
        assertEquals(AboutActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun darkModeIsChosenAndSavedAfterTheConfirmation() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        val page = open("setting")
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        row(list, page.getString(R.string.thing_dark_mode)).performClick()
        val intent = shadowOf(page).nextStartedActivity
        val dark = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        // These 20 rounds only idle the main looper and do not sleep.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle() }
        val choices = dark.findViewById<RecyclerView>(R.id.recycler_dark_mode)
        // The row is matched by the same dark mode title inside the choices list.
        row(choices, dark.getString(R.string.thing_dark_mode)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        textView(dark.window.decorView, dark.getString(com.calverex.smart.base.R.string.save))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Saving alone leaves the UI mode at 2; it becomes 1 only after the confirmation dialog's
        // positive button.
        assertEquals(2, ThingTheme.getAppUiMode())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(1, ThingTheme.getAppUiMode())
    }

    @Test
    fun theSettingsPageIsLightInLightModeAndDarkInDarkMode() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        // Each call opens a new settings page, so the background is read after the theme switch;
        // the first child of content is the page's root, and its background must be a
        // ColorDrawable or the cast throws.
        fun background() = (open("setting").findViewById<ViewGroup>(android.R.id.content).getChildAt(0).background as ColorDrawable).color
        ThingTheme.enableNormalMode()
        assertFalse(ThingTheme.isDarkColor(background()))
        ThingTheme.enableDarkMode()
        assertTrue(ThingTheme.isDarkColor(background()))
    }

    @Test
    fun aboutShowsTheAppVersion() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        val page = open("about")
        assertTrue(page is AboutActivity)
        val version = page.packageManager.getPackageInfo(page.packageName, 0).versionName
        val shown = texts(page.findViewById<RecyclerView>(R.id.recycler_view))
        assertTrue(shown.toString(), page.getString(com.calverex.smart.base.R.string.current_version) in shown)
        // The shown version only has to start with versionName, so a suffix after it still passes.
        assertTrue(shown.toString(), shown.any { it.startsWith(version!!) })
    }

    @Test
    fun logOutEndsTheSessionAfterTheConfirmation() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        fixture.registerAndLogin()
        val page = open("setting")
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        // The logout row is last, so scrolling there and forcing a layout attaches it before row()
        // searches the attached children.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.layout(0, 0, list.width, list.height)
        row(list, page.getString(R.string.logout)).performClick()
        // The logout dialog is a plain Dialog, found by its confirm view's id rather than as an
        // AlertDialog.
        ShadowDialog.getLatestDialog().findViewById<View>(com.calverex.smart.uispecs.R.id.tv_confirm).performClick()
        // The loop only idles while the user is still logged in, so it stops pumping once logout
        // has finished, and gives up after 100 rounds.
        repeat(100) { if (ThingHomeSdk.getUserInstance().isLogin) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertFalse(ThingHomeSdk.getUserInstance().isLogin)
    }

    @Test
    fun diyHomeModeIsTurnedOnInTheCloudAfterTheRestartConfirmation() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        fixture.registerAndLogin()
        val page = open("setting_diy_home_mode")
        assertSame(page, ActivityStackUtil.getForeActivity())
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { page.getString(R.string.home_diy_home_mode) in texts(it) && it.findViewById<View>(R.id.sb_subtitle) != null }
            .findViewById<CompoundButton>(R.id.sb_subtitle).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Turning the mode on asks for a restart; the cloud is only updated after the positive
        // button.
        ShadowDialog.getLatestDialog().findViewById<View>(com.calverex.smart.uicommoncomponents.R.id.positiveButton).performClick()
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val saved = AtomicReference<Any>()
        // The fixture's listener stores the callback's result in saved, and await() blocks until
        // one arrives.
        PersonalCore.newDiyHomeModeCore().queryDiyHomeModeData(fixture.listener(saved))
        assertEquals("1", (fixture.await(saved) as DiyHomeDataBean).value("whole_home_mode"))
    }

    @Test
    fun versionCheckOpensTheAppStorePage() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        val page = open("about")
        row(page.findViewById(R.id.recycler_view), page.getString(com.calverex.smart.base.R.string.version_check)).performClick()
        // The check compares the whole URI: the store page path ending in this app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + page.packageName, shadowOf(page).nextStartedActivity.dataString)
    }

    @Test
    fun languageChosenOnItsPageIsSavedInTheCloud() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        fixture.registerAndLogin()
        val page = open("setting")
        row(page.findViewById(R.id.recycler_view), page.getString(R.string.thing_debug_language_mode)).performClick()
        val intent = shadowOf(page).nextStartedActivity
        val languages = Robolectric.buildActivity(com.calverex.smart.multilingual.activity.MultiLanguageActivity::class.java, intent).setup().get()
        val choices = languages.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as android.widget.ListView
        // The item at position 3 is written to the preference at once, so the preference is
        // checked before any pumping; the cloud call needs the loop that follows.
        choices.performItemClick(null, 3, 0)
        assertEquals("Deutsch&&de", PreferencesUtil.getString("saved_language_locale", ""))
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val user = AtomicReference<Any>()
        com.calverex.smart.android.network.Business().asyncRequest(
            com.calverex.smart.android.base.ApiParams("thing.m.user.info.get", "1.0").apply { setSessionRequire(true) }, fixture.listener(user))
        assertEquals("de", (fixture.await(user) as com.alibaba.fastjson.JSONObject).getString("lang"))
    }

    @Test
    fun unitRowSavesTheChosenUnitInTheCloud() {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        fixture.registerAndLogin()
        val page = open("setting")
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        row(list, page.getString(R.string.temperature_unit)).performClick()
        // The second item of the unit dialog is chosen; the cloud then holds 2, and the same row
        // shows the new unit's sign.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(2, ThingHomeSdk.getUserInstance().user.tempUnit)
        assertTrue(texts(row(list, page.getString(R.string.temperature_unit))).contains("\u2109"))
    }
}
