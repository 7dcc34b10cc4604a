/*
 * Drives the offline reminder service, looked up through the micro context under the app's main
 * application, for a plug added to a fresh cloud home. The callback helper stores either the data
 * or the exception and waits on it. The test checks support and the initial off state, then
 * switches the reminder on and reads it back. It also reads the warning text, and finally shows
 * how an unknown device is answered by the state query and by the switch.
 */
package com.calverex.smart.device.offlinereminder

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack
import com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService
import com.dalrolia.sevenTech.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class DeviceOfflineReminderServiceTest {

    @Test
    fun theOfflineReminderIsSwitchedOnThroughTheService() {
        val fx = CloudFixture()
        fx.registerAndLogin()
        fx.cloud.addDevice(fx.createHome("Flat", listOf("Hall")).homeId, "plug1", "Plug", "p1", mapOf("1" to false))
        // The service is found by its abstract class's name.
        val service = MicroContext.findServiceByInterface<AbsDevOfflineReminderService>(AbsDevOfflineReminderService::class.java.name)
        // A failure comes back as the exception itself, so its class can be compared below.
        fun <T> ask(call: (OfflineReminderCallBack<T>) -> Unit): Any {
            val out = AtomicReference<Any>()
            call(object : OfflineReminderCallBack<T> {
                override fun onReceivedData(data: T) = out.set(data)
                override fun onError(e: Exception) = out.set(e)
            })
            return fx.await(out)
        }

        assertEquals(true, ask<Boolean?> { service.isDeviceSupportOfflineReminder("plug1", it) })
        assertEquals(false, ask<Boolean?> { service.getDeviceOfflineReminderState("plug1", it) })
        // The switch answers true once the reminder is on, and the state query then reads true.
        assertEquals(true, ask<Boolean> { service.toggleDeviceOfflineReminder("plug1", true, it) })
        assertEquals(true, ask<Boolean?> { service.getDeviceOfflineReminderState("plug1", it) })
        assertEquals("The device went offline", ask<String?> { service.getOffLineWarnText(it) })
        // An unknown device: the state query fails, the switch reports it stayed off.
        assertEquals(Exception::class.java, ask<Boolean?> { service.getDeviceOfflineReminderState("nope", it) }.javaClass)
        assertEquals(false, ask<Boolean> { service.toggleDeviceOfflineReminder("nope", true, it) })
        // The fixture is stopped here because this class has no teardown method.
        fx.stop()
    }
}
