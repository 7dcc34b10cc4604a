/*
 * Convert dp values to pixels using the screen density, and look up string resources by id.
 */
package com.calverex.smart.activator.ui.kit.extension

import android.content.Context

/**
 * dp -> px
 */
fun Int.dp2px(ctx: Context): Int {
    val density = ctx.resources.displayMetrics.density
    // The product is truncated toward zero, so 3 dp at density 1.5 gives 4.5 and returns 4.
    return (this * density).toInt()
}

/**
 * dp -> px
 */
fun Float.dp2px(ctx: Context): Int {
    val density = ctx.resources.displayMetrics.density
    return (this * density).toInt()
}

fun Int.res2String(ctx: Context): String = ctx.resources.getString(this)

fun Int.res2String(ctx: Context, string: String): String = ctx.resources.getString(this, string)
