/*
 * Tests the authorization plug-in on a FlutterActivity: permission scopes and policy agreement. In
 * the first test, scope status is queried, an unknown scope is refused, and an authorize request
 * for the camera becomes an Android permission request. The test grants that request through
 * Robolectric's shadows and then reads the whole setting. In the second test, the policy status
 * comes from the cloud fixture, an agreement is sent, and the status is read again. A status for
 * another policy type is also read.
 */
package com.calverex.smart.plugin.tuniauthorizemanager

import android.Manifest
import android.content.pm.PackageManager
import com.alibaba.fastjson.JSON
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import io.flutter.embedding.android.FlutterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TUNIAuthorizeManagerTest {
    private val activity = Robolectric.buildActivity(FlutterActivity::class.java).setup().get()

    @Test
    fun asksForTheScopesPermissionsAndAnswersWithTheSystemsAnswer() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
        val container = MiniAppEngine.open(activity, "auth", null, null)
        val replies = mutableListOf<String>()
        fun call(method: String, json: String?) = MiniAppEngine.invoke(container, "TUNIAuthorizeManager", method, json) { replies.add(it) }
        // Asked before any grant, the camera status reply is expected to carry errorCode 9004.
        call("authorizeStatus", """{"scope":"scope.camera"}""")
        // An unknown scope gets errorCode 9003 and makes no permission request.
        call("authorize", """{"scope":"scope.nothing"}""")
        call("authorize", """{"scope":"scope.camera"}""")
        // The camera authorize leaves a pending system permission request, whose request code and
        // permissions are fed back below.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The shadow grant and the delivered result must match, so the follow-up check sees the
        // camera as granted.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Delivering the result to the activity produces the third reply, with errorCode 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // getSetting takes no body; its reply lists each scope with a boolean.
        call("getSetting", null)
        assertEquals(listOf(9004, 9003, 0, 0), replies.map { JSON.parseObject(it).getIntValue("errorCode") })
        // Location was never asked for, so it is reported as false.
        assertEquals(false, JSON.parseObject(replies.last()).getJSONObject("data").getJSONObject("authSetting").getBoolean("scope.userLocation"))
    }

    @Test
    fun policyStatusComesFromTheCloudAndAnAgreementIsKept() {
        val fx = CloudFixture()
        fx.registerAndLogin()
        // The fixture serves the aiAgent policy at version 2, which the agreement below names.
        fx.cloud.putAppPolicy("aiAgent", "https://policies.example/ai", "2")
        BizBundleInitializer.init(activity.application, { _, _ -> }, { })
        val container = MiniAppEngine.open(activity, "policy", null, null)
        val replies = mutableListOf<String>()
        fun call(method: String, json: String): com.alibaba.fastjson.JSONObject {
            MiniAppEngine.invoke(container, "TUNIAuthorizeManager", method, json) { replies.add(it) }
            val deadline = System.currentTimeMillis() + 10_000
            // Waits for the single reply of this call; removeAt(0) below empties the list, so the
            // next call waits for its own reply.
            while (replies.isEmpty() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            return JSON.parseObject(replies.removeAt(0)).getJSONObject("data")
        }
        val policy = call("authorizePolicyStatus", """{"type":"aiAgent"}""")
        // Before any agreement, sign is expected to be 1, with the link taken from the cloud.
        assertEquals(listOf<Any>("https://policies.example/ai", 1), listOf(policy.getString("link"), policy.getIntValue("sign")))
        // Agreeing to version 2 with status 1 returns agreed true and moves the next aiAgent
        // status to sign 2.
        assertEquals(true, call("authorizePolicy", """{"type":"aiAgent","version":"2","status":1}""").getBoolean("agreed"))
        assertEquals(2, call("authorizePolicyStatus", """{"type":"aiAgent"}""").getIntValue("sign"))
        // another type, not asked before, still gets the cloud's answer
        fx.cloud.putAppPolicy("camera", "https://policies.example/camera", "1")
        assertEquals(1, call("authorizePolicyStatus", """{"type":"camera"}""").getIntValue("sign"))
        fx.stop()
    }
}
