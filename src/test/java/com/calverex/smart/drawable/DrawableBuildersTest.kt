/*
 * Checks the drawable builders and the theme assembler by reading back the real Android drawables
 * they produce. DrawableBuilder builds a GradientDrawable from its chained settings. The layer,
 * level-list and state-list builders put their items together into one drawable.
 * DrawableAssembler.assemble turns a parsed theme Element, with its attributes, into a drawable.
 */
package com.calverex.smart.drawable

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import com.calverex.smart.drawable.builder.ColorDrawableBuilder
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.drawable.builder.LayerDrawableBuilder
import com.calverex.smart.drawable.builder.LevelListDrawableBuilder
import com.calverex.smart.drawable.builder.StateListDrawableBuilder2
import com.calverex.smart.theme.dynamic.resource.bean.Attribute
import com.calverex.smart.theme.dynamic.resource.bean.Element
import com.calverex.smart.theme.dynamic.resource.core.DrawableAssembler
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DrawableBuildersTest {

    @Test
    fun roundedButtonBackgroundAsTheOtaCardBuildsIt() {
        val d = DrawableBuilder().shape(GradientDrawable.RECTANGLE).cornerRadius(12)
            .solidColor(Color.BLUE).strokeWidth(2).strokeColor(Color.RED).build() as GradientDrawable
        // The chained settings show up as the drawable's shape, corner radius and solid colour.
        assertEquals(GradientDrawable.RECTANGLE, d.shape)
        assertEquals(12f, d.cornerRadius, 0f)
        assertEquals(Color.BLUE, d.color!!.defaultColor)
        val corners = DrawableBuilder().cornerRadii(1, 2, 3, 4).build() as GradientDrawable
        // Each corner takes one radius, and GradientDrawable stores it twice, as x and y. So 1, 2,
        // 3, 4 becomes the eight values 1,1,2,2,3,3,4,4.
        assertArrayEquals(floatArrayOf(1f, 1f, 2f, 2f, 3f, 3f, 4f, 4f), corners.cornerRadii, 0f)
    }

    @Test
    fun layersLevelsAndStatesKeepTheirItems() {
        val red = ColorDrawableBuilder().color(Color.RED).build()
        val green = ColorDrawable(Color.GREEN)
        // insetLeft applies to the most recently added layer, green at index 1. The red layer at
        // index 0 keeps an inset of 0, as the next two assertions check.
        val layers = LayerDrawableBuilder().add(red).add(green).insetLeft(5).build()
        assertEquals(0, layers.getLayerInsetLeft(0))
        assertEquals(5, layers.getLayerInsetLeft(1))

        val levels = LevelListDrawableBuilder()
            .addLevel(LevelListDrawableBuilder.Level(red).apply { min = 0; max = 10 })
            .addLevel(LevelListDrawableBuilder.Level(green).apply { min = 11; max = 20 }).build()
        // Level 15 falls in the second range, 11 to 20, so the green drawable becomes current.
        levels.level = 15
        assertSame(green, levels.current)

        val builder = StateListDrawableBuilder2().addState(red, intArrayOf(android.R.attr.state_pressed))
        builder.build()
        // A second build() on the same builder adds no states, so each builder yields its states
        // to one drawable only.
        assertEquals(0, builder.build().stateCount) // the states are used up by the first build
    }

    @Test
    fun aThemeBitmapWhoseSourceIsAColourIsBuilt() {
        // A colour has no size of its own: it is drawn into a bitmap of one pixel.
        val element = Element("bitmap", arrayOf(Attribute(name = "src", value = "#ffff0000")))
        val bitmap = DrawableAssembler.assemble(RuntimeEnvironment.getApplication(), element, null) as BitmapDrawable
        // The assembler turns a colour source into a BitmapDrawable whose bitmap is 1 × 1.
        assertEquals(listOf(1, 1), listOf(bitmap.bitmap.width, bitmap.bitmap.height))
    }
}
