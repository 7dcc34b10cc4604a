/*
 * Checks that ThingHomeGridDeviceCardUIBean, given a describer of real views, pushes each property
 * assignment straight onto those views. Each test builds a fresh Card, wraps it in a bean and
 * calls initial(app) before any assignment. It then reads the views' text, visibility, colour,
 * content description and layout params. Expected glyphs come from the same TypefaceManager lookup
 * through glyph(), so the checks never hard-code an icon-font character.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.home.devicecard.api.DeviceCardImageView
import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber
import com.calverex.smart.uibizcomponents.home.devicecard.bean.ThingHomeGridDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceCardFeatureBean
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThingHomeDeviceCardUIBeanTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** A card's views, each in a parent so that layout params can be read. */
    private inner class Card : IDeviceCardDescriber {
        // Parent for every text view; without it their layoutParams would stay null and the arrow
        // width checks could not read a width.
        private val root = FrameLayout(app)
        // Adds each new TextView to root with WRAP_CONTENT (-2) on both sides, the width the shown
        // arrow is expected to return to.
        private fun text() = TextView(app).also { root.addView(it, ViewGroup.LayoutParams(-2, -2)) }
        // The offline view takes its text colour from this string: "#FF0000" parses to 0xFFFF0000,
        // the value asserted on offlineView.
        override val featureBean = HomeDeviceCardFeatureBean().apply { bleOfflineColor = "#FF0000" }
        override val deviceImageView = DeviceCardImageView(app)
        override val deviceNameView = text()
        override val roomNameView = text()
        override val statusView = text()
        override val offlineView = text()
        override val switchView = text()
        override val switchOnView = text()
        override val switchOffView = text()
        override val switchCompatView = ImageView(app)
        override val arrowView = text()
        override val groupIconView = text()
        override val dividerView = text()
        override val hideTagImagerView = ImageView(app)
        override val hideTagDividerView = text()
    }

    /**
     * Resolves a key to its icon-font string with null as the first argument, so assertions
     * compare with what the font manager gives.
     */
    private fun glyph(key: String) = TypefaceManager.instance(app).getIconfontValue(null, key)

    /**
     * Runs before each test so code reading MicroContext finds this application.
     */
    @Before
    fun setUp() = MicroContext.init(app)

    @Test
    fun cardShowsNameOfflineStateAndSwitch() {
        val card = Card()
        val bean = ThingHomeGridDeviceCardUIBean(card).apply { initial(app) }
        // Counts listener calls; one performClick must give exactly 1.
        var switched = 0
        bean.deviceNameViewText = "Lamp"
        bean.offlineViewVisible = View.VISIBLE
        bean.switchViewIconFontKey = "home_card_on_IC1_N6"
        bean.switchViewClickListener = View.OnClickListener { switched++ }
        // Clicking after the listener is assigned shows the bean set it on switchView itself.
        card.switchView.performClick()

        assertEquals("Lamp", card.deviceNameView.text.toString())
        assertEquals(View.VISIBLE, card.offlineView.visibility)
        // Making the offline view visible also gives it a fixed glyph and the feature bean's
        // colour, though no text for it is assigned in this test.
        assertEquals(glyph("home_card_bluetooth_IC5_N6"), card.offlineView.text.toString())
        assertEquals(0xFFFF0000.toInt(), card.offlineView.currentTextColor)
        assertEquals(app.getString(R.string.scene_device_offline), card.offlineView.contentDescription)
        assertEquals(glyph("home_card_on_IC1_N6"), card.switchView.text.toString())
        assertEquals(1, switched)

        // Hiding the view again must clear the content description set when it was shown.
        bean.offlineViewVisible = View.GONE
        assertNull(card.offlineView.contentDescription)
    }

    @Test
    fun hiddenArrowKeepsOnePixelAndShownArrowPointsDown() {
        val card = Card()
        val bean = ThingHomeGridDeviceCardUIBean(card).apply { initial(app) }
        // Right after initial the arrow is invisible but keeps a width of 1 px rather than
        // collapsing.
        assertEquals(View.INVISIBLE, card.arrowView.visibility)
        assertEquals(1, card.arrowView.layoutParams.width)

        bean.functionArrowViewIconFontKey = "home_card_group_IC1_N6"
        bean.functionArrowViewVisible = View.VISIBLE
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, card.arrowView.layoutParams.width)
        // The glyph shown is for a different key from the one assigned, so the bean picks the
        // arrow glyph itself once the arrow is visible.
        assertEquals(glyph("home_card_down_s_IC1_N6"), card.arrowView.text.toString())
    }
}
