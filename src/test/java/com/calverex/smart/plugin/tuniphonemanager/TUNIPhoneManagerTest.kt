/*
 * Checks that TUNIPhoneManager's battery reply is built from the sticky ACTION_BATTERY_CHANGED
 * broadcast that is present when the call is made.
 */
package com.calverex.smart.plugin.tuniphonemanager

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TUNIPhoneManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun answersTheBatteryLevelAndCharging() {
        // Level 7 on a scale of 8 is 87.5 percent. The expected 87 is 7 × 100 / 8 with the
        // fraction dropped, and the charging status must give isCharging true.
        activity.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 7)
            .putExtra(BatteryManager.EXTRA_SCALE, 8).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        val container = MiniAppEngine.open(activity, "phone", null, null)
        var reply = ""
        // The reply is read right after invoke, so the callback must run before invoke returns.
        MiniAppEngine.invoke(container, "TUNIPhoneManager", "getBatteryInfo", null) { reply = it }
        val battery = JSON.parseObject(reply).getJSONObject("data")
        assertEquals(listOf(87, true), listOf(battery.getIntValue("level"), battery.getBoolean("isCharging")))
    }
}
