package com.calverex.smart.device

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.device.info.DeviceInfoBean
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class DeviceManagersTest {
    private lateinit var fx: CloudFixture
    private val managers = DeviceBusinessDataManager.getInstance()

    @Before
    fun start() {
        fx = CloudFixture()
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf("Hall"))
        fx.cloud.addDevice(home.homeId, "plug1", "Plug", "p1", mapOf("1" to false))
    }

    @After
    fun stop() = fx.stop()

    private fun <T> ask(call: (com.calverex.smart.android.network.Business.ResultListener<T>) -> Unit): Any {
        val out = AtomicReference<Any>()
        call(fx.listener(out))
        return fx.await(out)
    }

    @Test
    fun renameShowsInTheDeviceInfo() {
        assertEquals("true", ask<String> { managers.deviceEditManager.uploadDeviceNameAndIcon("plug1", "Desk lamp", "", it) })
        assertEquals("Desk lamp", (ask<DeviceInfoBean> { managers.deviceInfoManager.queryDeviceInfo("plug1", it) } as DeviceInfoBean).name)
        assertEquals("error:DEVICE_NOT_EXIST", ask<String> { managers.deviceEditManager.uploadDeviceNameAndIcon("nope", "X", "", it) })
    }

    @Test
    fun offlineReminderIsQueriedAndToggled() {
        val offline = managers.deviceOfflineReminderManager
        assertEquals(true, (ask<IsSupportOffLineBean> { offline.getOfflineReminderSupportStatus("plug1", it) } as IsSupportOffLineBean).isOfflineReminder)
        @Suppress("UNCHECKED_CAST")
        fun enabled() = (ask<ArrayList<OffLineStatusBean>> { offline.getOfflineReminderStatus("plug1", it) } as List<OffLineStatusBean>).single().isEnabled
        assertEquals(false, enabled())
        ask<Boolean> { offline.updateOfflineReminderStatus("plug1", true, it) }
        assertEquals(true, enabled())
    }

    @Test
    fun aShareLinkStandsForTheDeviceUntilItsUsesAreCounted() {
        val share = managers.deviceShareManager
        val link = ask<ShareDeviceLinkResultBean> { share.createShareLink("plug1", 1, 0, 1, 3, it) } as ShareDeviceLinkResultBean
        val parsed = ask<ShareShortLinkResult> { share.parseSharedDeviceLinkResult(link.code, it) } as ShareShortLinkResult
        assertEquals(listOf("plug1", 1), listOf(parsed.resId, parsed.resType))
        assertEquals(3L, ask<Long> { share.querySharedCount("plug1", 1, it) })
        assertEquals("error:SHARE_LINK_INVALID", ask<ShareShortLinkResult> { share.parseSharedDeviceLinkResult("nope", it) })
    }
}
