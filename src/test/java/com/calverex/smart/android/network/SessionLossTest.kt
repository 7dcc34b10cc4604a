package com.calverex.smart.android.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A late "session invalid" answer to a call sent with an older session keeps the session in use. */
@RunWith(RobolectricTestRunner::class)
class SessionLossTest {
    @Test
    fun onlyTheLossOfTheSessionInUseDropsIt() {
        val invalid = """{"success":false,"errorCode":"USER_SESSION_INVALID"}"""
        ThingSmartNetWork.setSession("new")
        Business.readResponse(ThingApiParams("thing.m.location.list", "1.0"), "old", invalid)
        assertEquals("new", ThingSmartNetWork.getSession())
        Business.readResponse(ThingApiParams("thing.m.location.list", "1.0"), "new", invalid)
        assertNull(ThingSmartNetWork.getSession())
    }
}
