/*
 * Accumulates state-spec and color pairs in matching order and passes them to ColorStateList.
 */
package com.calverex.smart.drawable.builder

import android.content.res.ColorStateList

class ColorStateListBuilder {
    private var mStateSpecs: Array<IntArray> = emptyArray()
    private var mColors: IntArray = intArrayOf()

    /**
     * Order matters: the first matching spec wins.
     */
    fun addState(color: Int, states: IntArray) = apply {
        mStateSpecs += states
        mColors += color
    }

    fun build(): ColorStateList {
        return ColorStateList(mStateSpecs, mColors)
    }
}
