/*
 * Drives voice-platform account linking against the test cloud. Routing is captured through the
 * RouteEventListener given to BizBundleInitializer, and each call's outcome is read from its
 * callback. Google is called twice, once before and once after the cloud records the account as
 * authorised. Alexa is checked by the web view intent left behind rather than by a route.
 */
package com.calverex.smart.bind

import android.app.Activity
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.service.RouteEventListener
import com.calverex.smart.api.service.ServiceEventListener
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.jsbridge.base.webview.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

/** Alexa and Google account linking: the cloud's link info picks the deep link (bind or unbind) or the web page. */
@RunWith(RobolectricTestRunner::class)
class ThingSocialLoginBindManagerTest {
    private val fixture = CloudFixture()
    /**
     * Each routed target, followed by its "Uri" param, or "skill" when there is no Uri, or "null"
     * when neither is present, in call order.
     */
    private val routes = mutableListOf<String>()

    @After
    fun stop() = fixture.stop()

    /**
     * Takes the manager call as an extension lambda, so each test line can pass googleBind or
     * alexaBind. The callback's success value or error code is stored and awaited.
     */
    private fun bind(start: ThingSocialLoginBindManager.(Activity, IThingResultCallback<Boolean>) -> Unit): Any {
        val answer = AtomicReference<Any>()
        ThingSocialLoginBindManager.instance.start(Robolectric.buildActivity(Activity::class.java).setup().get(),
            object : IThingResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) = answer.set(result)
                override fun onError(errorCode: String?, errorMessage: String?) = answer.set(errorCode)
            })
        return fixture.await(answer)
    }

    @Test
    fun googleLinksByDeepLinkUntilLinkedAndAlexaOnTheWebPage() {
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(),
            RouteEventListener { _, builder -> routes += "${builder?.target} ${builder?.params?.getString("Uri") ?: builder?.params?.getString("skill")}" },
            ServiceEventListener { })
        val user = fixture.registerAndLogin()

        assertEquals(true, bind { activity, callback -> googleBind(activity, "1", callback) })
        // After this authorisation the cloud reports Google as linked, so the next Google call
        // routes to the unbind target.
        fixture.cloud.authoriseVoicePlatform(user.uid, "google", "Google Home")
        assertEquals(true, bind { activity, callback -> googleBind(activity, "1", callback) })
        assertEquals(false, bind { activity, callback -> alexaBind(activity, "1", callback) })
        // Alexa added no route, so only the two Google routes appear.
        assertEquals(listOf("bind_google sevenTech", "unbind_google null"), routes)
        // Alexa's link opens as a started WebViewActivity whose "Uri" extra is the cloud's Alexa
        // link page.
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(listOf(WebViewActivity::class.java.name, "${fixture.cloud.url()}/voice/alexa/link"),
            listOf(page.component!!.className, page.getStringExtra("Uri")))
    }
}
