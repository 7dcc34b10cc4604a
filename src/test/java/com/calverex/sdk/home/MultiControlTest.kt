/*
 * Checks multi-control linking: two switches are grouped on data point 1, and while the group is
 * enabled, publishing to one switch updates the other in the device cache. Disabling the group
 * stops that. The manager rejects a device until the home detail has been loaded, so the test
 * loads the detail before it saves the group. Results are kept in AtomicReference slots and read
 * through the fixture's await.
 */
package com.calverex.sdk.home

import com.calverex.smart.android.device.bean.DeviceMultiControlRelationBean
import com.calverex.smart.android.device.bean.MultiControlBean
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class MultiControlTest {
    private val fx = CloudFixture()

    @After
    fun stop() = fx.stop()

    /**
     * A null success is stored as the string "null", so await still gets a value. Errors are
     * prefixed with "error:".
     */
    private fun <T> result(slot: AtomicReference<Any>) = object : IThingResultCallback<T> {
        override fun onSuccess(result: T) = slot.set(result ?: "null")
        override fun onError(errorCode: String, errorMessage: String) = slot.set("error:$errorCode")
    }

    /**
     * Requires the publish to succeed before the caller reads the other device's state.
     */
    private fun publish(devId: String, dps: String) {
        val done = AtomicReference<Any>()
        ThingHomeSdk.newDeviceInstance(devId).publishDps(dps, fx.result(done))
        assertEquals(true, fx.await(done))
    }

    @Test
    fun linkedDataPointsFollowEachOtherWhileEnabled() {
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf())
        fx.cloud.addDevice(home.homeId, "sw1", "Switch 1", "ps", mapOf("1" to false))
        fx.cloud.addDevice(home.homeId, "sw2", "Switch 2", "ps", mapOf("1" to false))
        val manager = DeviceMultiControlManager.getInstance()

        val early = AtomicReference<Any>()
        // Before the home is loaded the manager does not know sw1. The error message, not the
        // code, is stored and compared below.
        manager.getDeviceDpLinkRelation("sw1", object : IThingDataCallback<DeviceMultiControlRelationBean> {
            override fun onSuccess(result: DeviceMultiControlRelationBean) = early.set(result)
            override fun onError(errorCode: String, errorMessage: String) = early.set(errorMessage)
        })
        assertEquals("The device not belongs this home or it has been removed", fx.await(early))

        val loaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(loaded))
        fx.await(loaded)
        val group = MultiControlBean().apply {
            groupName = "Hall"
            groupDetail = listOf("sw1", "sw2").map { id -> MultiControlBean.GroupDetailBean().apply { devId = id; dpId = 1 } }
        }
        val saved = AtomicReference<Any>()
        manager.saveDeviceMultiControl(home.homeId, group, result<MultiControlBean>(saved))
        // The id assigned on save is used both to look up the relation and to disable the group.
        val id = (fx.await(saved) as MultiControlBean).id

        val relation = AtomicReference<Any>()
        // The lookup asks about sw2 while the data below is published to sw1, so the relation is
        // found from either member.
        manager.getDeviceDpLinkRelation("sw2", object : IThingDataCallback<DeviceMultiControlRelationBean> {
            override fun onSuccess(result: DeviceMultiControlRelationBean) = relation.set(result)
            override fun onError(errorCode: String, errorMessage: String) = relation.set(errorCode)
        })
        assertEquals(listOf(id), (fx.await(relation) as DeviceMultiControlRelationBean).mcGroups.map { it.id })

        publish("sw1", "{\"1\":true}")
        // Nothing was published to sw2, so its data point 1 is true only because it followed sw1.
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("sw2").dps["1"])

        val disabled = AtomicReference<Any>()
        manager.disableMultiControl(id, result<Boolean>(disabled))
        assertEquals(true, fx.await(disabled))
        publish("sw1", "{\"1\":false}")
        // After disabling, sw1 goes false but sw2 keeps the true it had before, so the link no
        // longer acts.
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("sw2").dps["1"])
    }
}
