package com.calverex.smart.android.network

import com.calverex.smart.android.network.http.BusinessResponse
import org.junit.Assert.assertEquals
import org.junit.Test

/** A string answer that reads as a number (a pairing token) comes back as the same text. */
class RawResultTest {
    private fun raw(text: String) = Business.rawResult(BusinessResponse().apply { result = text })

    @Test
    fun aTokenThatReadsAsANumberStaysText() {
        assertEquals("96051106e122", raw("96051106e122"))
        assertEquals("0123", raw("0123"))
        assertEquals(1002, raw("1002"))
        assertEquals(true, raw("true"))
    }
}
