/*
 * Covers two outdoor helpers. The first test logs in and loads a home holding one scooter, then
 * feeds ValueAddManager two sets of service statuses for that device and reads the home's ability
 * each time. When the SIM card service has lapsed, the style is SIM_CARD and the link is that
 * service's shop address; once only the store service is left, the style is NONE. The second test
 * starts OdPhoneService, walks the telephony shadow through four call states and checks what its
 * listener hears.
 */
package com.calverex.smart.outdoor

import android.content.Context
import android.telephony.TelephonyManager
import com.calverex.smart.outdoor.map.ui.outdoor.util.OdPhoneService
import com.calverex.smart.outdoor.map.ui.outdoor.util.ResultListener
import com.calverex.smart.outdoor.outdoor.plugin.values.add.HomeInvalidValueStyle
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.DeviceValuesAddStatusBean
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.SmartServiceInfoBean
import com.calverex.smart.outdoor.outdoor.plugin.values.add.util.ValueAddManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.android.network.ThingSmartNetWork
import java.util.concurrent.atomic.AtomicReference
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OutdoorServicesTest {
    /**
     * Builds one service status keyed by its code, with a shop link ending in that key; only the
     * in-service flag differs between the two calls.
     */
    private fun ability(key: String, inService: Boolean) = DeviceValuesAddStatusBean(
        key, true, "https://shop/$key", inService = inService, serviceProvider = null, bindingTag = null, extendInfo = null
    )

    @Test
    fun theHomeShowsWhichValueAddedServiceLapsed() {
        val fx = CloudFixture()
        fx.registerAndLogin()
        val home = fx.createHome("Garage", listOf("Yard"))
        fx.cloud.addDevice(home.homeId, "scooter1", "Scooter", "pscooter", mapOf("1" to true))
        val loaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(loaded))
        fx.await(loaded)
        val store = ability("outdoor_data_cloud_store", true)
        val sim = ability("simcenter_card", false)
        // The map is keyed by each status's externalCode, and "scooter1" is the id of the device
        // added above.
        ValueAddManager.setValueAddData(SmartServiceInfoBean("u", "scooter1", mutableMapOf(store.externalCode to store, sim.externalCode to sim)))
        val status = ValueAddManager.getHomeAbility()
        assertEquals(HomeInvalidValueStyle.SIM_CARD, status.style)
        assertEquals("https://shop/simcenter_card", status.routerString)

        // With only the store service left, and it still in service, no service has lapsed, so the
        // style drops to NONE.
        ValueAddManager.setValueAddData(SmartServiceInfoBean("u", "scooter1", mutableMapOf(store.externalCode to store)))
        assertEquals(HomeInvalidValueStyle.NONE, ValueAddManager.getHomeAbility().style)
        fx.stop()
        // Clears the session, so the logged-in user does not carry into later tests in the same
        // process.
        ThingSmartNetWork.setSession(null)
    }

    @Test
    fun aRingingCallIsReportedWithItsFollowingState() {
        val context = RuntimeEnvironment.getApplication()
        MicroContext.init(context)
        val heard = mutableListOf<String>()
        OdPhoneService.setResultListener(object : ResultListener {
            override fun onResult(content: String, phone: String) {
                heard.add(content)
            }
        })
        OdPhoneService.startService(context)
        val phone = shadowOf(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // Of these four state changes the listener must hear exactly two results, "1" then "0", so
        // two of the changes have to report nothing.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "+100")
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE)
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        assertEquals(listOf("1", "0"), heard)
        // Stops the service, so it does not keep listening after the test.
        OdPhoneService.stopService(context)
    }
}
