/*
 * Starts MainApplication under Robolectric and checks that its start-up left the SDK initialised,
 * the theme set to dark mode and the thingSmart scheme routable.
 */
package com.dalrolia.sevenTech

import androidx.appcompat.app.AppCompatDelegate
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.theme.ThingTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = com.dalrolia.sevenTech.MainApplication::class)
class AppStartTest {

    @Test
    fun theApplicationStartsTheSdkTheBizBundlesAndDarkMode() {
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        // The last two lines under the app's log tag, in the order start-up writes them.
        assertEquals(listOf("Thing theme configured for ExampleApp", "SDK initialized successfully"),
            ShadowLog.getLogsForTag("TuyaPlugin").map { it.msg }.takeLast(2))
        // The theme mode is 1 and the AppCompat night mode is YES: both must show dark mode.
        assertEquals(1, ThingTheme.appUiMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(UrlRouter.isSchemeSupport("thingSmart"))
    }
}
