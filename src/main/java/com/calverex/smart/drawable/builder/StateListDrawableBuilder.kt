/*
 * Builds a StateListDrawable from up to four drawables set through chained setters, and build()
 * creates a new drawable on each call. The pressed, disabled and selected entries are added first
 * and the wildcard normal entry last, because StateListDrawable uses the first entry that matches.
 * So a view that is both pressed and selected shows the pressed drawable. Optional drawables left
 * null are skipped, and the builder's fields are kept after build().
 */
package com.calverex.smart.drawable.builder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

class StateListDrawableBuilder {
    /**
     * Starts as transparent, so the wildcard entry always has a drawable even when normal() is
     * never called.
     */
    private var normal: Drawable = ColorDrawable(Color.TRANSPARENT)

    private var pressed: Drawable? = null

    private var disabled: Drawable? = null

    private var selected: Drawable? = null

    private fun setupStateListDrawable(drawable: StateListDrawable) {
        pressed?.also {
            drawable.addState(intArrayOf(android.R.attr.state_pressed), it)
        }

        disabled?.also {
            // A negative attribute means the state must be absent, so this entry matches when the
            // view is not enabled.
            drawable.addState(intArrayOf(-android.R.attr.state_enabled), it)
        }

        selected?.also {
            drawable.addState(intArrayOf(android.R.attr.state_selected), it)
        }

        // WILD_CARD matches any state, so this entry must come last or it would hide every entry
        // after it.
        drawable.addState(StateSet.WILD_CARD, normal)
    }

    fun build(): StateListDrawable {
        return StateListDrawable().apply {
            setupStateListDrawable(this)
        }
    }

    /**
     * 设置 [disabled] 时使用的图片
     */
    fun disabled(disabled: Drawable?): StateListDrawableBuilder {
        this.disabled = disabled
        return this
    }

    /**
     * 设置 [normal] 时使用的图片
     */
    fun normal(normal: Drawable): StateListDrawableBuilder {
        this.normal = normal
        return this
    }

    /**
     * 设置 [pressed] 时使用的图片
     */
    fun pressed(pressed: Drawable?): StateListDrawableBuilder {
        this.pressed = pressed
        return this
    }

    /**
     * 设置 [selected] 时使用的图片
     */
    fun selected(selected: Drawable?): StateListDrawableBuilder {
        this.selected = selected
        return this
    }
}
