package com.calverex.stencil

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import com.calverex.smart.uispecs.R
import com.calverex.stencil.base.activity.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class SettingsScreen : BaseActivity() {
    override fun getPageName() = "settings"

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.toolbar_top_view)
        initToolbar()
        setTitle(com.calverex.smart.base.R.string.action_back)
        setDisplayHomeAsUpEnabled()
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    @org.junit.Before
    fun start() {
        // as the application's start does
        com.calverex.smart.api.MicroContext.init(org.robolectric.RuntimeEnvironment.getApplication())
    }

    @Test
    fun screenShowsItsToolbarTitleAndLoading() {
        val screen = Robolectric.buildActivity(SettingsScreen::class.java).setup().get()
        assertEquals("Back", screen.findViewById<TextView>(R.id.toolbar_title).text.toString())
        screen.showLoading()
        assertNotNull(screen.findViewById(R.id.uispecs_loading_in_page))
        screen.hideLoading()
        assertNull(screen.findViewById(R.id.uispecs_loading_in_page))
    }

    @Test
    fun backRightAfterResumeIsSwallowedThenCloses() {
        val screen = Robolectric.buildActivity(SettingsScreen::class.java).setup().get()
        val now = android.os.SystemClock.uptimeMillis()
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0))
        assertTrue(!screen.isFinishing)
        android.os.SystemClock.sleep(500)
        val later = android.os.SystemClock.uptimeMillis()
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(later, later, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0))
        assertTrue(screen.isFinishing)
        assertEquals(com.calverex.smart.base.R.anim.slide_in_left, shadowOf(screen).pendingTransitionEnterAnimationResourceId)
    }
}
