/*
 * Calls the accessibility plug-in through TUNIApiManagerV1's JSON-text entry points after the SDK
 * and bundle are initialized and a mini-app container is opened and closed. Sync calls return the
 * reply text directly. Async calls report to success or failure lambdas, which the test tags "ok"
 * or "fail" in call order. The test checks the error codes returned for an unknown method and for
 * an empty module name.
 */
package com.calverex.android.universal

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.calverex.android.universal.apimanager.TUNIApiManagerV1
import com.calverex.android.universal.base.TUNIChannelType
import com.calverex.android.universal.base.TUNIContext
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TUNIApiManagerV1Test {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun jsonTextCallsAndTheirErrors() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
        MiniAppEngine.close(MiniAppEngine.open(activity, "setup", null, null))
        val context = TUNIContext(activity, TUNIChannelType.RN)
        val api = TUNIApiManagerV1()
        val sync = JSON.parseObject(api.callSync(context, "TUNIAccessibilityManager", "getAccessibilityModeSync", null))
        assertEquals(false, sync.getJSONObject("data").getBoolean("isAccessibilityMode"))
        // A sync call that finds no method answers the internal error.
        assertEquals(9007, JSON.parseObject(api.callSync(context, "TUNIAccessibilityManager", "nope", null)).getIntValue("errorCode"))
        val replies = mutableListOf<String>()
        // The three async calls cover a known method, an unknown method and an empty module name;
        // the asserts follow with no waiting, so they pass only if each callback fired before
        // callAsync returned.
        api.callAsync(context, "TUNIAccessibilityManager", "getAccessibilityMode", null, { replies.add("ok $it") }, { replies.add("fail $it") })
        api.callAsync(context, "TUNIAccessibilityManager", "nope", "{}", { replies.add("ok $it") }, { replies.add("fail $it") })
        api.callAsync(context, "", "getAccessibilityMode", null, { replies.add("ok $it") }, { replies.add("fail $it") })
        assertEquals(listOf("ok", "fail", "fail"), replies.map { it.substringBefore(' ') })
        // Skips the success reply and parses the JSON after the tag: the unknown method must fail
        // with 9001 and the empty module name with 9000.
        assertEquals(listOf(9001, 9000), replies.drop(1).map { JSON.parseObject(it.substringAfter(' ')).getIntValue("errorCode") })
        api.destroy(context)
    }
}
