/*
 * Converts dp values to whole pixels using the application's screen density.
 */
package com.calverex.smart.common.ktx

import com.calverex.smart.api.MicroContext

/**
 * dp和Pixels的转化
 * @receiver (Int | Float)
 * @return Int
 */
inline fun Float.dp(): Int {
    if (this == 0F) return 0
    val scale = MicroContext.getApplication().resources.displayMetrics.density
    // Adding 0.5 before truncating rounds the result: 10 at density 2.625 gives 26.75, which
    // becomes 26.
    return (this * scale + 0.5f).toInt()
}

inline fun Int.dp() = this.toFloat().dp()
