package com.calverex.smart.upgrade

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The version order that decides whether the cloud's app version is newer. */
@RunWith(RobolectricTestRunner::class)
class UpdateUtilTest {
    @Test
    fun versionsCompareByNumberPartAndALongerOneWins() {
        assertEquals(1, UpdateUtil.compare("1.10", "1.9"))
        assertEquals(-1, UpdateUtil.compare("1.2", "1.2.0"))
        assertEquals(0, UpdateUtil.compare("2.0.1", "2.0.1"))
    }
}
