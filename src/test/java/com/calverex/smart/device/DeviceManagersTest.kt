/*
 * Calls each manager held by the device business-data singleton against the simulated cloud, using
 * one plug added to a fresh home. The covered areas are editing, offline reminders, share links
 * and shared members, accessories, SIM info and standard groups. Every call goes through a result
 * listener from the fixture. ask waits on that listener and returns either the value or "error:"
 * plus the failure code. Some tests first seed a raw field on the cloud's device record and then
 * read it back through a manager.
 */
package com.calverex.smart.device

import com.calverex.smart.android.network.CloudFixture
import com.alibaba.fastjson.JSON
import com.calverex.smart.device.accessories.bean.AccessoryBean
import com.calverex.smart.device.info.DeviceInfoBean
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean
import com.calverex.smart.device.offline.bean.OffLineStatusBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.device.bean.GroupRespBean
import com.calverex.smart.sdk.bean.GroupDeviceBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import com.calverex.smart.device.share.bean.AcceptShareRequestBean
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean
import com.calverex.smart.device.share.bean.SharedUserInfoListBean
import com.calverex.smart.device.zalrivex.bean.ZalriVexInfoBean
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
    /**
     * The singleton is fetched once when the test object is built; the per-test state lives in the
     * cloud fixture, not in it.
     */
    private val managers = DeviceBusinessDataManager.getInstance()
    private var gid = 0L

    @Before
    fun start() {
        fx = CloudFixture()
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf("Hall"))
        gid = home.homeId
        // The plug belongs to product p1 with data point "1" off; the group test later adds a
        // second p1 plug.
        fx.cloud.addDevice(home.homeId, "plug1", "Plug", "p1", mapOf("1" to false))
    }

    @After
    fun stop() = fx.stop()

    /**
     * Wraps the fixture's listener around an atomic reference and waits on it. A failure comes
     * back as "error:" plus its code, e.g. "error:DEVICE_NOT_EXIST".
     */
    private fun <T> ask(call: (com.calverex.smart.android.network.Business.ResultListener<T>) -> Unit): Any {
        val out = AtomicReference<Any>()
        call(fx.listener(out))
        return fx.await(out)
    }

    @Test
    fun renameAndIconShowInTheDeviceInfo() {
        val edit = managers.deviceEditManager
        // The icon's first character is dropped on the way (a picture's path as the picker gives it).
        assertEquals("true", ask<String> { edit.uploadDeviceNameAndIcon("plug1", "Desk lamp", "/icons/lamp.png", it) })
        assertEquals("Desk lamp", (ask<DeviceInfoBean> { managers.deviceInfoManager.queryDeviceInfo("plug1", it) } as DeviceInfoBean).name)
        // Reads iconUrl from the basic info, treating the JSON object as a map; it is null once
        // the icon is reset.
        fun icon() = (ask<com.alibaba.fastjson.JSONObject> { edit.getDeviceBasicInfo("plug1", it) } as Map<*, *>)["iconUrl"]
        assertEquals("icons/lamp.png", icon())
        ask<com.alibaba.fastjson.JSONObject> { edit.resetDefaultIcon("plug1", it) }
        assertEquals(null, icon())
        // An unknown device fails with the cloud's code, and no name or icon change is reported.
        assertEquals("error:DEVICE_NOT_EXIST", ask<String> { managers.deviceEditManager.uploadDeviceNameAndIcon("nope", "X", "", it) })
    }

    @Test
    fun offlineReminderIsQueriedAndToggled() {
        val offline = managers.deviceOfflineReminderManager
        // The plug is reported as supporting the reminder before anything is switched on.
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
        // The last argument, 3, is the count that querySharedCount reports below as 3L.
        val link = ask<ShareDeviceLinkResultBean> { share.createShareLink("plug1", 1, 0, 1, 3, it) } as ShareDeviceLinkResultBean
        val parsed = ask<ShareShortLinkResult> { share.parseSharedDeviceLinkResult(link.code, it) } as ShareShortLinkResult
        assertEquals(listOf("plug1", 1), listOf(parsed.resId, parsed.resType))
        assertEquals(3L, ask<Long> { share.querySharedCount("plug1", 1, it) })
        // An unknown code is refused rather than resolved to some device.
        assertEquals("error:SHARE_LINK_INVALID", ask<ShareShortLinkResult> { share.parseSharedDeviceLinkResult("nope", it) })
    }

    @Test
    fun aMemberWhoTakesTheLinkIsListedLimitedAndHidden() {
        val share = managers.deviceShareManager
        // This link is created with the home id and a last argument of 1, which the second accept
        // below shows to be a single use.
        val link = ask<ShareDeviceLinkResultBean> { share.createShareLink("plug1", 1, gid, 1, 1, it) } as ShareDeviceLinkResultBean
        // Registers a second account; the following calls run as that account.
        fx.registerAndLogin("bob@example.com", "pw2")
        val request = AcceptShareRequestBean().apply { code = link.code }
        assertEquals(true, ask<Boolean> { share.acceptSharedDevice(request, it) })
        // The link was for one use.
        assertEquals("error:SHARE_LINK_INVALID", ask<Boolean> { share.acceptSharedDevice(request, it) })

        // Logs back in as the account that created the link, because only it can list and change
        // the plug's members.
        fx.login("ann@example.com", "pw1")
        fun members() = (ask<SharedUserInfoListBean> { share.queryDeviceSharedUserList("plug1", 1, 1, 20, it) } as SharedUserInfoListBean)
            .list.map { it as Map<*, *> }
        val bob = members().single()
        // The accepted member starts with an endTime of 0.
        assertEquals(listOf("bob@example.com", 0L), listOf(bob["userName"], (bob["endTime"] as Number).toLong()))
        // The deadline is changed through the member's relationId and then read back unchanged.
        assertEquals(true, ask<Boolean> { share.updateSharedDeadline((bob["relationId"] as Number).toLong(), "plug1", 1, 1, 1_900_000_000_000L, it) })
        assertEquals(1_900_000_000_000L, (members().single()["endTime"] as Number).toLong())

        fun contacts() = (ask<ShareDevicesContactListResultBean> { share.queryShareDeviceContactListByPage(1, 20, it) } as ShareDevicesContactListResultBean)
            .list.map { (it as Map<*, *>)["uid"] }
        // Accepting the link also made the member a share contact of the owner, listed by uid.
        assertEquals(listOf(bob["uid"]), contacts())
        assertEquals(true, ask<Boolean> { share.deleteSharedContact(bob["uid"] as String, it) })
        assertEquals(emptyList<Any>(), contacts())
    }

    @Test
    fun accessoriesAreListedAndDeleted() {
        // Seeds one accessory on the cloud's device record under "fittings".
        fx.cloud.setDeviceField("plug1", "fittings", JSON.parseArray("""[{"key":"filter","name":"Filter","bizType":1,"remain":40}]"""))
        val accessories = managers.deviceAccessoriesManager
        @Suppress("UNCHECKED_CAST")
        fun keys() = (ask<ArrayList<AccessoryBean>> { accessories.queryDeviceFittingList("plug1", it) } as List<AccessoryBean>).map { it.key }
        assertEquals(listOf("filter"), keys())
        // Deletes by key and bizType 1, matching the seeded entry, after which the list is empty.
        assertEquals(true, ask<Boolean> { accessories.deleteDeviceFitting("plug1", "filter", 1, it) })
        assertEquals(emptyList<String>(), keys())
    }

    @Test
    fun theSimCardOfACellularDeviceAndItsAuthentication() {
        // Seeds a SIM record on the device; lookups below go by its iccid together with the device
        // id.
        fx.cloud.setDeviceField("plug1", "sim", JSON.parseObject("""{"iccid":"8944","operator":"Op","status":1,"authed":false}"""))
        val sim = managers.deviceZalriVexManager
        assertEquals("Op", (ask<ZalriVexInfoBean> { sim.queryZalriVexInfo("8944", "plug1", it) } as ZalriVexInfoBean).operator)
        assertEquals(true, ask<Boolean> { sim.syncRealNameState("8944", "plug1", 1, it) })
        // An iccid with no record fails with its own code.
        assertEquals("error:SIM_NOT_EXIST", ask<ZalriVexInfoBean> { sim.queryZalriVexInfo("0000", "plug1", it) })
    }

    @Test
    fun aStandardGroupHoldsDevicesOfOneProduct() {
        fx.cloud.addDevice(gid, "plug2", "Plug 2", "p1", mapOf("1" to false))
        // The bundle initializer runs only after the second plug is added, and before the home
        // detail is loaded.
        com.calverex.smart.bizbundle.initializer.BizBundleInitializer.init(org.robolectric.RuntimeEnvironment.getApplication(), null, null)
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(gid).getHomeDetail(fx.home(it)) })
        val groups = managers.deviceGroupManager
        // The group is created for product p1 holding plug1 only.
        val group = ask<GroupRespBean> { groups.createZigbeeStandardGroup(gid, "Plugs", "p1", "", listOf("plug1"), it) } as GroupRespBean
        val members = AtomicReference<Any>()
        // The query lists every p1 device in the home and marks group members as checked, so plug2
        // appears but unchecked, after plug1.
        groups.queryStandardGroupDeviceList(gid, "p1", group.id, "", object : IThingResultCallback<List<GroupDeviceBean>> {
            override fun onSuccess(result: List<GroupDeviceBean>) = members.set(result.map { "${it.deviceBean.devId}:${it.isChecked}" })
            override fun onError(code: String?, message: String?) = members.set("error:$code")
        })
        assertEquals(listOf("plug1:true", "plug2:false"), fx.await(members))
    }
}
