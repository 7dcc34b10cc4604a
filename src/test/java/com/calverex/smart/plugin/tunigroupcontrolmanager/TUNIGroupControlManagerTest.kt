/*
 * Tests the group-control plug-in against a cloud fixture holding a home whose group has a lamp
 * and a plug. It counts a data point across the group, then saves and reads a device property. The
 * call helper waits on fx.await for each reply. The fixture is created for each test and stopped
 * after it.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.network.CloudFixture
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import java.util.concurrent.atomic.AtomicReference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TUNIGroupControlManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val fx = CloudFixture()

    @After
    fun stop() = fx.stop()

    @Test
    fun countsTheGroupsDataPointAndKeepsADevicesProperty() {
        fx.registerAndLogin()
        val gid = fx.createHome("Flat", listOf()).homeId
        fx.cloud.addDevice(gid, "l1", "Lamp", "bulb", mapOf("1" to false))
        fx.cloud.addDevice(gid, "p1", "Plug", "plug", mapOf("2" to false))
        // The group joins l1, which declares data point 1, and p1, which declares data point 2;
        // its id is used below.
        val group = fx.cloud.addGroup(gid, "Hall", "bulb", listOf("l1", "p1")).getLongValue("id")
        val container = MiniAppEngine.open(activity, "group", null, null)
        fun call(method: String, json: String): com.alibaba.fastjson.JSONObject {
            val reply = AtomicReference<String>()
            MiniAppEngine.invoke(container, "TUNIGroupControlManager", method, json) { reply.set(it) }
            return JSON.parseObject(fx.await(reply))
        }
        // Of the two members only the lamp has point 1, and the count expected for dp_1 is 1.
        assertEquals(1, call("getGroupDpCountByDpCode", """{"groupId":$group,"dpCode":"dp_1"}""").getIntValue("data"))
        // dpValues is sent as a JSON string, and the property is stored under the dpCode for this
        // bizType and device.
        call("saveDeviceProperty", """{"bizType":1,"devId":"l1","dpCode":"dp_1","dpValues":"{\"on\":true}"}""")
        // The read returns an object keyed by dpCode whose value is the saved string.
        assertEquals("""{"on":true}""", call("getDeviceProperty", """{"bizType":1,"devId":"l1"}""").getJSONObject("data").getString("dp_1"))
        // Reading the property of an unknown device gets errorCode 9011.
        assertEquals(9011, call("getDeviceProperty", """{"bizType":1,"devId":"none"}""").getIntValue("errorCode"))
    }
}
