/*
 * Drives the association-control manager against the simulated cloud. Two switches of one product
 * are added to a fresh home, and the first test binds them into a multi-control group. The second
 * test binds them as a main and slave pair under double control. Every call answers through a
 * callback, which the two helpers turn into a plain value: they store it in an atomic reference
 * and wait on it through the fixture. The second test fetches the home detail first, and later
 * reads the slave's data point back from the SDK's data instance after the main switch publishes
 * it.
 */
package com.calverex.smart.device

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.device.control.sdk.AssociationControlManager
import com.calverex.smart.device.control.sdk.api.bean.DeviceDpParamsReq
import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlDPRelationResp
import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlGroupResp
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlCallback
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlNonCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.device.multicontrol.bean.GroupMultiExprBean
import com.calverex.smart.device.multicontrol.bean.MenuSwitchDetailBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class AssociationControlTest {
    /**
     * A new fixture is built in start for every test and stopped in stop, so no cloud state
     * carries over between tests.
     */
    private lateinit var fx: CloudFixture
    /**
     * Id of the home created in start; every control call below passes it.
     */
    private var gid = 0L

    @Before
    fun start() {
        fx = CloudFixture()
        // The bundle initializer runs with the Robolectric application before login and before the
        // home is created.
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fx.registerAndLogin()
        gid = fx.createHome("Flat", listOf("Hall")).homeId
        // Both switches share product p2 and start with data point "1" off, so a true value on sw2
        // later can only have come through the binding.
        fx.cloud.addDevice(gid, "sw1", "Stairs up", "p2", mapOf("1" to false))
        fx.cloud.addDevice(gid, "sw2", "Stairs down", "p2", mapOf("1" to false))
    }

    @After
    fun stop() = fx.stop()

    /**
     * Runs the call with a callback and waits for its answer. A null success result is stored as
     * the string "null" so the reference still gets a value. A failure is stored as "fail:" plus
     * the code, e.g. "fail:DEVICE_NOT_EXIST". Callers cast the returned Any to the type they
     * expect.
     */
    private fun <T> ask(call: (IDeviceControlCallback<T>) -> Unit): Any {
        val out = AtomicReference<Any>()
        call(object : IDeviceControlCallback<T> {
            override fun onSuccess(result: T) = out.set(result ?: "null")
            override fun onFail(code: String?, msg: String?) = out.set("fail:$code")
        })
        return fx.await(out)
    }

    @Test
    fun twoSwitchesBoundInAMultiControlGroup() {
        val control = AssociationControlManager.instance()
        val group = ask<GroupMultiExprBean> {
            // A first argument of 0 together with a new name creates the group; both switches take
            // part with data point 1.
            control.updateMultiControlGroup(0, "Stairs", gid, listOf(DeviceDpParamsReq("sw1", 1), DeviceDpParamsReq("sw2", 1)), it)
        } as GroupMultiExprBean
        // The returned group carries the given name, is enabled, and lists its members in the
        // order the requests gave them.
        assertEquals(listOf("Stairs", true, listOf("sw1", "sw2")), listOf(group.groupName, group.enabled, group.groupDetail.map { it.devId }))

        // The detail for sw2's data point 1 must list exactly the group just created, by id.
        val detail = ask<MenuSwitchDetailBean> { control.getAvailableMultiControlDp("sw2", "sw2", 1, gid, it) } as MenuSwitchDetailBean
        assertEquals(listOf(group.id), detail.mcGroups.map { it.id })

        // An unknown device id fails with the cloud's code instead of producing a group without
        // members.
        assertEquals("fail:DEVICE_NOT_EXIST", ask<GroupMultiExprBean> {
            control.updateMultiControlGroup(0, "Bad", gid, listOf(DeviceDpParamsReq("nope", 1)), it)
        })
    }

    /**
     * Counterpart of ask for calls with no result: success is stored as true, failure as "fail:"
     * plus the code.
     */
    private fun done(call: (IDeviceControlNonCallback) -> Unit): Any {
        val out = AtomicReference<Any>()
        call(object : IDeviceControlNonCallback {
            override fun onSuccess() = out.set(true)
            override fun onFail(code: String?, msg: String?) = out.set("fail:$code")
        })
        return fx.await(out)
    }

    @Test
    fun aSecondSwitchBoundByDoubleControlFollowsTheMainOne() {
        // Waits for the home detail before any double-control call.
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(gid).getHomeDetail(fx.home(it)) })
        val control = AssociationControlManager.instance()
        @Suppress("UNCHECKED_CAST")
        val free = ask<List<com.calverex.smart.device.multicontrol.bean.DevLinkBean>> { control.getDoubleControlAvailableSlaveDevices("sw1", gid, it) } as List<com.calverex.smart.device.multicontrol.bean.DevLinkBean>
        // Only sw2 is offered as a slave for sw1; the main switch is not listed as its own
        // candidate.
        assertEquals(listOf("sw2"), free.map { it.devId })
        assertEquals(true, done { control.updateDoubleControl("sw1", listOf("sw2"), gid, it) })
        // Asked from the slave's side, the group names sw1 as main and sw2 as its only slave.
        assertEquals(DeviceDoubleControlGroupResp("sw1", listOf("sw2")), ask<DeviceDoubleControlGroupResp> { control.getDoubleControlGroup("sw2", gid, it) })
        // Maps sw1's data point "1" to sw2's data point "1".
        assertEquals(true, done { control.updateDoubleControlDpRelation("sw1", "sw2", mapOf("1" to "1"), gid, it) })
        // The relation answer repeats the map and lists "1" in each of its two lists.
        assertEquals(DeviceDoubleControlDPRelationResp(mapOf("1" to "1"), listOf("1"), listOf("1")),
            ask<DeviceDoubleControlDPRelationResp> { control.getDoubleControlDPRelation("sw1", "sw2", gid, it) })

        val published = AtomicReference<Any>()
        // Publishing "1" = true on the main switch must, once it succeeds, show up as true in
        // sw2's device bean as well.
        ThingHomeSdk.newDeviceInstance("sw1").publishDps("{\"1\":true}", fx.result(published))
        assertEquals(true, fx.await(published))
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("sw2").dps["1"])

        assertEquals(true, done { control.removeDoubleControlSlaveDevice("sw2", gid, it) })
        // After the slave is removed, asking from the main side gives no main id and an empty
        // slave list.
        assertEquals(DeviceDoubleControlGroupResp(null, emptyList()), ask<DeviceDoubleControlGroupResp> { control.getDoubleControlGroup("sw1", gid, it) })
    }
}
