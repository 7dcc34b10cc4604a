/*
 * Drives the manual Wi-Fi entry page end to end. A plain host activity calls startWifiChange with
 * openManualPage set, and the page is built from the intent that call started. The callback
 * records each delivery as "ssid/password". Confirm must be disabled before typing and enabled
 * once both fields are filled. One click must then produce exactly one entry and finish the page.
 */
package com.calverex.smart.activator.input.wifi

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager
import com.calverex.smart.activator.plug.mesosphere.api.IWifiInfoCallback
import com.calverex.smart.api.MicroContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Wi-Fi input page (manual entry) hands the name and password to the one who opened it. */
@RunWith(RobolectricTestRunner::class)
class InputWifiActivityTest {
    @Test
    fun manualEntryNeedsANameAndDeliversNameAndPasswordOnce() {
        MicroContext.init(RuntimeEnvironment.getApplication())
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = mutableListOf<String>()
        ThingDeviceActivatorManager.getWifiOperateManager().startWifiChange(opener, object : IWifiInfoCallback {
            override fun wifiInfo(ssid: String, password: String) { heard += "$ssid/$password" }
        }, InputWifiParams(openManualPage = true))
        // startWifiChange only starts an intent on the opener. That intent is taken from the
        // shadow and replayed, so the page gets the same extras, openManualPage included.
        val page = Robolectric.buildActivity(InputWifiActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        // Work posted during setup runs before the confirm button's state is read.
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = page.findViewById<TextView>(R.id.tvConfirm)
        assertFalse(confirm.isEnabled)
        page.findViewById<EditText>(com.calverex.smart.activator.ui.kit.R.id.etSSID).setText("HomeNet")
        page.findViewById<EditText>(R.id.etPassword).setText("secret12")
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A list rather than a flag: a second delivery from the one click would show up as an
        // extra entry.
        assertEquals(listOf("HomeNet/secret12"), heard)
        assertTrue(page.isFinishing)
    }
}
