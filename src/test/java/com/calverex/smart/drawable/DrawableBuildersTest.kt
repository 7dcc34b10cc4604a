package com.calverex.smart.drawable

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import com.calverex.smart.drawable.builder.ColorDrawableBuilder
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.drawable.builder.LayerDrawableBuilder
import com.calverex.smart.drawable.builder.LevelListDrawableBuilder
import com.calverex.smart.drawable.builder.StateListDrawableBuilder2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawableBuildersTest {

    @Test
    fun roundedButtonBackgroundAsTheOtaCardBuildsIt() {
        val d = DrawableBuilder().shape(GradientDrawable.RECTANGLE).cornerRadius(12)
            .solidColor(Color.BLUE).strokeWidth(2).strokeColor(Color.RED).build() as GradientDrawable
        assertEquals(GradientDrawable.RECTANGLE, d.shape)
        assertEquals(12f, d.cornerRadius, 0f)
        assertEquals(Color.BLUE, d.color!!.defaultColor)
        val corners = DrawableBuilder().cornerRadii(1, 2, 3, 4).build() as GradientDrawable
        assertArrayEquals(floatArrayOf(1f, 1f, 2f, 2f, 3f, 3f, 4f, 4f), corners.cornerRadii, 0f)
    }

    @Test
    fun layersLevelsAndStatesKeepTheirItems() {
        val red = ColorDrawableBuilder().color(Color.RED).build()
        val green = ColorDrawable(Color.GREEN)
        val layers = LayerDrawableBuilder().add(red).add(green).insetLeft(5).build()
        assertEquals(0, layers.getLayerInsetLeft(0))
        assertEquals(5, layers.getLayerInsetLeft(1))

        val levels = LevelListDrawableBuilder()
            .addLevel(LevelListDrawableBuilder.Level(red).apply { min = 0; max = 10 })
            .addLevel(LevelListDrawableBuilder.Level(green).apply { min = 11; max = 20 }).build()
        levels.level = 15
        assertSame(green, levels.current)

        val builder = StateListDrawableBuilder2().addState(red, intArrayOf(android.R.attr.state_pressed))
        builder.build()
        assertEquals(0, builder.build().stateCount) // the states are used up by the first build
    }
}
