package com.calverex.smart.homepage.simple

/** Told when the current home changes to another one. */
interface OnFamilyChange {
    fun onFamilyChange(familyId: Long)
}
