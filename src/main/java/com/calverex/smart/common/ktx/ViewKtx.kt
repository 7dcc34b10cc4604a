package com.calverex.smart.common.ktx

import android.view.View

/**
 * 设置view距离包括父容器边框的间距
 * @receiver View
 * @param horizontal Int
 */
fun View.setHorizontalPadding(horizontal: Int) = updatePadding(horizontal, right = horizontal)

/**
 * Left and right keep their current padding.
 */
fun View.setVerticalPadding(vertical: Int) = updatePadding(top = vertical, bottom = vertical)

/**
 * 设置view距离包括父容器边框的间距
 * @receiver View
 * @param left Int
 * @param top Int
 * @param right Int
 * @param bottom Int
 */
fun View.updatePadding(left: Int=Int.MIN_VALUE,
                       top: Int=Int.MIN_VALUE,
                       right: Int=Int.MIN_VALUE,
                       bottom: Int=Int.MIN_VALUE){
    // Int.MIN_VALUE marks a side that keeps its current padding, so that exact value can never be
    // applied.
    this.setPadding(
        if(left==Int.MIN_VALUE) paddingLeft else left,
        if(top==Int.MIN_VALUE) paddingTop else top,
        if(right==Int.MIN_VALUE) paddingRight else right,
        if(bottom==Int.MIN_VALUE) paddingBottom else bottom,
    )
}
