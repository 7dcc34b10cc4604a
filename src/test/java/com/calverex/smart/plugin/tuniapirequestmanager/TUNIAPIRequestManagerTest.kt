/*
 * Tests the cloud-request plug-in's apiRequestByAtop method against a local cloud fixture. The
 * call helper sends one request and waits up to 10 seconds for a new reply, idling the main looper
 * every 20 ms so callbacks posted to it can run. Three requests cover a missing api name, a known
 * api and an unknown api, and the error codes of their replies are checked in that order.
 */
package com.calverex.smart.plugin.tuniapirequestmanager

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.android.network.CloudFixture
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TUNIAPIRequestManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun callsTheCloudApiAndReportsItsFailure() {
        val fx = CloudFixture()
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
        val container = MiniAppEngine.open(activity, "api", null, null)
        val replies = mutableListOf<String>()
        fun call(json: String) {
            // The reply count this call must reach, which allows calls to be made one after
            // another on the same list.
            val expected = replies.size + 1
            MiniAppEngine.invoke(container, "TUNIAPIRequestManager", "apiRequestByAtop", json) { replies.add(it) }
            val deadline = System.currentTimeMillis() + 10_000
            while (replies.size < expected && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
        }
        // A body with no api field is expected to get errorCode 9005.
        call("""{"version":"1.0"}""")
        // A known api with postData gets errorCode 0, and its data is checked below to be true.
        call("""{"api":"thing.m.user.verifycode.send","postData":{"userName":"a@b.c"}}""")
        // An api name the cloud fixture does not serve gets errorCode 9011.
        call("""{"api":"thing.m.no.such.api"}""")
        assertEquals(listOf(9005, 0, 9011), replies.map { JSON.parseObject(it).getIntValue("errorCode") })
        assertEquals(true, JSON.parseObject(replies[1]).getBoolean("data"))
        fx.stop()
    }
}
