/*
 * Builds a StateListDrawable from drawable-to-state pairs, which are added in insertion order
 * because the map is a LinkedHashMap. Each build() empties the map, so a second build() without
 * new addState calls returns an empty drawable.
 */
package com.calverex.smart.drawable.builder

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

class StateListDrawableBuilder2 {
    private var mStateDrawableHashMap: LinkedHashMap<Drawable, IntArray> = LinkedHashMap(8)

    private fun setupStateListDrawable(drawable: StateListDrawable) {
        mStateDrawableHashMap.forEach {
            drawable.addState(it.value, it.key)
        }

        // clear
        mStateDrawableHashMap.clear()
    }

    fun addState(drawable: Drawable, states: IntArray): StateListDrawableBuilder2 {
        // The drawable is the key, so adding a drawable already present replaces its state set and
        // keeps its original position.
        mStateDrawableHashMap[drawable] = states
        return this
    }

    fun build(): StateListDrawable {
        return StateListDrawable().apply {
            setupStateListDrawable(this)
        }
    }
}
