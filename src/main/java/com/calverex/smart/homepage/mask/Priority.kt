package com.calverex.smart.homepage.mask

/** The place of a guide view in the home page's guide: lower orders show first. */
interface Priority {
    fun order(): Int
}
