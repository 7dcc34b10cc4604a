/*
 * Collects level items and adds them, in the order given, to a new LevelListDrawable on each
 * build().
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable

class LevelListDrawableBuilder {
    /** One item: shown while the level is within [min, max]. */
    class Level(val drawable: Drawable) {
        /**
         * Both bounds default to 0, so an item left unchanged is shown only at level 0.
         */
        var min = 0
        var max = 0
    }

    private val levels = ArrayList<Level>()

    fun addLevel(level: Level) = apply { levels.add(level) }

    fun build(): LevelListDrawable = LevelListDrawable().apply {
        levels.forEach { addLevel(it.min, it.max, it.drawable) }
    }
}
