/*
 * Exercises ThingTheme's colors, modes, skins and sizes over a theme JSON kept in secure
 * preferences. start initialises the SDK and biz bundle, registers UiModeListener for the
 * ui_mode_change event and stores the config under home_theme_data before ThingThemeInitializer
 * runs, so the initializer reads that config. It then enters normal mode and clears the recorded
 * modes, so every test begins with light colors and an empty list. The tests switch modes and
 * check resolved colors, the dynamic resource service, dated skins, text over fills, phone and pad
 * dimensions and theme callbacks.
 */
package com.calverex.smart.theme

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.framework.app.ModuleAppManager
import com.calverex.smart.theme.api.ThemeCallback
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.util.NightModeUtil
import com.calverex.android.dynamic_resource_api.AbsThingResourceService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import com.alibaba.fastjson.JSON
import com.calverex.smart.home.theme.api.HomeTheme
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Records the ui_mode int of each ui_mode_change event into the companion list, which start
 * clears; route does nothing since only events are observed.
 */
class UiModeListener : ModuleApp() {
    override fun route(context: android.content.Context?, target: String?, bundle: Bundle?, requestCode: Int) {}

    override fun invokeEvent(event: String, data: Bundle) {
        modes += data.getInt("ui_mode")
    }

    companion object {
        val modes = mutableListOf<Int>()
    }
}

@RunWith(RobolectricTestRunner::class)
class ThingThemeTest {
    /**
     * A light palette, one custom color keyed Brand, and a black_theme block whose b1 is what dark
     * mode is expected to use.
     */
    private val config = """{"colors":{"b1":"#F8F8F8","m1":"#FF5A28"},"custom_colors":{"Brand":"#123456"},
        "black_theme":{"colors":{"b1":"#000000","m1":"#FF5A28"}}}"""

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ThingHomeSdk.init(app, "key", "secret")
        BizBundleInitializer.init(app, { _, _ -> }, { })
        ModuleAppManager.getInstance().registerEvent("ui_mode_change", UiModeListener::class.java, false)
        ThingSecurityPreferenceGlobalUtil.set("home_theme_data", config)
        ThingThemeInitializer.init(app)
        ThingTheme.enableNormalMode()
        UiModeListener.modes.clear()
    }

    @Test
    fun darkLightAndFollowSystemSwitchTheColorsAndTellTheModuleApps() {
        // 0xFFF8F8F8.toInt() is #F8F8F8 with full alpha as a signed ARGB Int.
        assertEquals(0xFFF8F8F8.toInt(), ThingTheme.b1)
        ThingTheme.enableDarkMode()
        // appUiMode reads 1 in dark mode and 3 when following the system.
        assertEquals(1, ThingTheme.appUiMode)
        assertEquals(0xFF000000.toInt(), ThingTheme.b1)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        ThingTheme.enableNormalMode()
        assertEquals(0xFFF8F8F8.toInt(), ThingTheme.b1)
        // The lookup uses lowercase brand against the Brand key and yields 0x123456 with alpha
        // 0xFF, that is 0xFF123456.
        assertEquals(0x123456 or (0xFF shl 24), ThingTheme.GetCustomColorByKeyColor("brand"))
        ThingTheme.enableFollowSystem()
        assertEquals(3, ThingTheme.appUiMode)
        // start clears the list after its own enableNormalMode, so only this test's three switches
        // are recorded: dark 1, normal 2, follow-system 3.
        assertEquals(listOf(1, 2, 3), UiModeListener.modes)
    }

    @Test
    fun dynamicSkinningGivesTheThemesColorsForThemeResourcesWhileItIsOn() {
        val app = RuntimeEnvironment.getApplication()
        val resources = MicroContext.findServiceByInterface<AbsThingResourceService>(AbsThingResourceService::class.java.name)
        val b1 = app.resources.getIdentifier("thing_theme_color_b1", "color", app.packageName)
        // With dynamic skinning off the service has no color for the theme resource and returns
        // null.
        assertNull(resources.getColor(b1))
        ThingTheme.setDynamicToggle(true)
        try {
            assertEquals(0xFFF8F8F8.toInt(), resources.getColor(b1))
            ThingTheme.enableDarkMode()
            // While skinning is on the service follows the current mode, so dark mode gives
            // black_theme's b1.
            assertEquals(0xFF000000.toInt(), resources.getColor(b1))
            // A resource id outside the theme colors stays null even while skinning is on.
            assertNull(resources.getColor(android.R.color.black))
        } finally {
            // The finally turns skinning off even after a failed assertion, so later tests see the
            // service off.
            ThingTheme.setDynamicToggle(false)
        }
    }

    @Test
    fun aHomeSkinInItsTimeWindowBecomesTheAppTheme() {
        // INFINITE start and end times make the skin enabled; tab_images starts empty so
        // addTabImage fills pairs in call order.
        val skin = JSON.parseObject("""{"colors":{"b1":"#102030","m1":"#FF5A28"},"start_time":"INFINITE","end_time":"INFINITE",
            "tab_images":[]}""", HomeTheme::class.java)
        assertTrue(skin.isEnable)
        skin.addTabImage("home.png")
        skin.addTabImage("home_on.png")
        skin.addTabImage("me.png")
        // Images pair as normal then selected: the third call opens a new pair whose selected
        // image stays null.
        assertEquals(listOf("home.png/home_on.png", "me.png/null"), skin.tabImages.map { "${it.normalImage}/${it.selectedImage}" })
        // The skin replaces the stored theme data and the initializer runs again, so b1 now comes
        // from the skin.
        ThingSecurityPreferenceGlobalUtil.set("home_theme_data", skin.convert())
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication())
        assertEquals(0xFF102030.toInt(), ThingTheme.b1)
        skin.startTime = "20200101"
        skin.endTime = "20200102"
        // Once fixed dates are set as the window, isEnable is false.
        assertFalse(skin.isEnable)
    }

    @Test
    fun textOverAFillFollowsTheFillsLightness() {
        // n1 is the text color for a fill: over the light b1 it is dark, over m1 it is white.
        val onLight = ThingTheme.B1().n1
        val onMain = ThingTheme.CustomMRuleColor(ThingTheme.m1).n1
        assertTrue(ThingTheme.isDarkColor(onLight))
        assertEquals(0xFFFFFFFF.toInt(), onMain)
    }

    @Test
    fun sizesComeFromThePhoneOrPadConfig() {
        // The phone and pad sets differ in p3; text sizes give font size f and line height h.
        ThemeConfig.loadSizeConfig("""{"phone":{"padding":{"p3":12},"text":{"t6":{"f":14,"h":20}}},"pad":{"padding":{"p3":16}}}""")
        assertEquals(12f, ThingTheme.getDimen(DimenType.P3))
        // A numeric prefix multiplies the value: 2.5 times P3's 12 gives 30; a .h suffix picks
        // T6's line height, 20.
        assertEquals(30f, ThingTheme.getDimen("2.5P3"))
        assertEquals(20f, ThingTheme.getDimen("T6.h"))
        ThemeConfig.setPad(true)
        assertEquals(16f, ThingTheme.getDimen("P3"))
        // With pad on, P3 reads 16, and an unknown key gives 0; setPad(false) restores phone for
        // later tests.
        assertEquals(0f, ThingTheme.getDimen("Q9"))
        ThemeConfig.setPad(false)
    }

    @Test
    fun followingTheSystemTellsTheThemeCallbacksWhenItsNightModeChanges() {
        val told = mutableListOf<Boolean>()
        ThingThemeInitializer.themeService!!.registerThemeCallback(object : ThemeCallback {
            override fun onUiModeChanged(isDark: Boolean) { told += isDark }
        })
        ThingTheme.enableFollowSystem()
        // dark is the opposite of the current system night mode, so the configuration sent below
        // is a real change.
        val dark = !NightModeUtil.isSystemNightYesMode()
        val changed = Configuration(RuntimeEnvironment.getApplication().resources.configuration)
        changed.uiMode = (if (dark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO) or Configuration.UI_MODE_TYPE_NORMAL
        RuntimeEnvironment.getApplication().onConfigurationChanged(changed)
        // Exactly one callback arrives, carrying the new darkness.
        assertEquals(listOf(dark), told)
    }

    @Test
    fun followingTheSystemAfterAFixedDarkModeTakesTheSystemsLightMode() {
        // The app is fixed dark while the system becomes light; following the system afterwards
        // has to switch to the light b1.
        ThingTheme.enableDarkMode()
        val light = Configuration(RuntimeEnvironment.getApplication().resources.configuration)
        light.uiMode = Configuration.UI_MODE_NIGHT_NO or Configuration.UI_MODE_TYPE_NORMAL
        RuntimeEnvironment.getApplication().onConfigurationChanged(light)
        ThingTheme.enableFollowSystem()
        assertEquals(0xFFF8F8F8.toInt(), ThingTheme.b1)
    }
}
