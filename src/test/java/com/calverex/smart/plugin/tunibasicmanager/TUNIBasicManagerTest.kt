/*
 * Tests that canIUse reports whether a mini app can call a plug-in method named as Manager.method.
 * Each reply is turned into either its boolean data or its error code.
 */
package com.calverex.smart.plugin.tunibasicmanager

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TUNIBasicManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun tellsWhichPlugInMethodsAMiniAppCanUse() {
        val container = MiniAppEngine.open(activity, "basic", null, null)
        fun canIUse(schema: String): Any? {
            var reply = ""
            MiniAppEngine.invoke(container, "TUNIBasicManager", "canIUse", """{"schema":"$schema"}""") { reply = it }
            // With errorCode 0 the result is the boolean data; otherwise it is the error code, so
            // failures and false answers can be told apart in one list.
            return JSON.parseObject(reply).let { if (it.getIntValue("errorCode") == 0) it.getBoolean("data") else it.getIntValue("errorCode") }
        }
        // Existing methods on two plug-ins give true, while an unknown method or an unknown
        // plug-in gives false. An empty schema gives errorCode 9005.
        assertEquals(listOf(true, true, false, false, 9005),
            listOf("TUNIFileManager.readFile", "TUNIPhoneManager.getBatteryInfo", "TUNIFileManager.fly", "TUNINoManager.readFile", "").map { canIUse(it) })
    }
}
