package com.calverex.basic

/** Told when LargeScreen's safe area changes: [width, height], and the same without the status bar taken off. */
interface ISafeSizeScreenOnChangeListener {
    fun onSafeSizeScreenChange(safeSize: IntArray, fullSafeSize: IntArray)
}
