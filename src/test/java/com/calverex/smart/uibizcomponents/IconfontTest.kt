/*
 * Checks setIconfont on a TextView: a null style sets a known icon as one glyph with a typeface,
 * an unknown icon in default_iconfont leaves the text empty, and an unknown style throws
 * IOException, caught by runCatching so its type can be checked.
 */
package com.calverex.smart.uibizcomponents

import android.widget.TextView
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class IconfontTest {
    @Test
    fun anIconIsItsGlyphInTheStylesFont() {
        val view = TextView(RuntimeEnvironment.getApplication())
        view.setIconfont(null, "input_arrow_down_IC3_N4")
        assertEquals("\u25be", view.text.toString())
        assertNotNull(view.typeface)

        view.setIconfont("default_iconfont", "no_such_icon")
        assertEquals("", view.text.toString())
        val missing = runCatching { view.setIconfont("other_style", "home_card_on_IC1_N6") }.exceptionOrNull()
        assertTrue(missing is IOException)
    }
}
