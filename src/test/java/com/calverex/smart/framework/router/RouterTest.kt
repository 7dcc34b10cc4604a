/*
 * Checks that UrlRouter reaches the right handler. A thingSmart URL or a builder target goes to
 * the ModuleApp whose @ThingRouter names it. Web URLs and the thingweb target open
 * WebViewActivity. Events go to the module apps registered for them. Failures and unknown services
 * go to the listeners passed to BizBundleInitializer, and the test records them in lists.
 */
package com.calverex.smart.framework.router

import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.RouteEventListener
import com.calverex.smart.api.service.ServiceEventListener
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.framework.app.ModuleAppManager
import com.calverex.smart.jsbridge.base.webview.WebViewActivity
import com.calverex.smart.thingmodule_annotation.ThingRouter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Both route names lead to this app, and it records each route and event it receives in routed.
 */
@ThingRouter("test_page", "test_other")
class TestApp : ModuleApp() {
    override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
        // Each route is recorded as the target, the bundle's id and the request code.
        routed += "$target ${bundle.getString("id")} $requestCode"
    }

    override fun invokeEvent(event: String, data: Bundle) {
        // Each event is recorded with its ui_mode value and whether it arrived on the main looper.
        routed += "event $event ${data.getInt("ui_mode")} on main: ${Looper.myLooper() == Looper.getMainLooper()}"
    }

    companion object {
        /**
         * Held in the companion object, so the list outlives the test instance and has to be
         * cleared in start().
         */
        val routed = mutableListOf<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    private val failures = mutableListOf<String>()
    private val missing = mutableListOf<String>()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        TestApp.routed.clear()
        ThingHomeSdk.init(RuntimeEnvironment.getApplication(), "key", "secret")
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(),
            RouteEventListener { code, builder -> failures += "$code ${builder?.target}" },
            ServiceEventListener { missing += it.substringAfterLast('.') })
        ModuleAppManager.getInstance().register(TestApp::class.java)
        // Initialising and registering can route or report things before a test starts, so both
        // lists are cleared again afterwards.
        TestApp.routed.clear()
        missing.clear()
    }

    @Test
    fun urlAndBuilderReachTheModuleAppOfTheTarget() {
        // The id comes from the URL's query rather than from the bundle, and the explicit request
        // code 7 is passed through.
        UrlRouter.execute(context, "thingSmart://test_page?id=1", Bundle().apply { putString("x", "y") }, 7)
        // A builder with no request code reaches the app with -1.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "test_other", Bundle().apply { putString("id", "2") }))
        assertEquals(listOf("test_page 1 7", "test_other 2 -1"), TestApp.routed)
        // a web url opens the web container
        UrlRouter.execute(context, "https://example.org", Bundle().apply { putString("Title", "Example") })
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(listOf(WebViewActivity::class.java.name, "https://example.org", "Example"),
            listOf(page.component!!.className, page.getStringExtra("Uri"), page.getStringExtra("Title")))
        assertEquals(emptyList<String>(), failures)
    }

    @Test
    fun thingwebOpensTheWebContainerWithTheBundlesUri() {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "thingweb", Bundle().apply { putString("Uri", "https://example.org/help") }))
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(listOf(WebViewActivity::class.java.name, "https://example.org/help"),
            listOf(page.component!!.className, page.getStringExtra("Uri")))
        assertEquals(emptyList<String>(), failures)
    }

    @Test
    fun failuresReachTheRouteListener() {
        // A known scheme with an unknown target fails with code 3 and names the target.
        UrlRouter.execute(context, "thingSmart://nowhere")
        UrlRouter.execute(context, "other://test_page")
        UrlRouter.execute(context, "")
        // The other scheme and the empty URL both fail with code 1 and no target name.
        assertEquals(listOf("3 nowhere", "1 ", "1 "), failures)
        // distinct() is used because RedirectService may be reported missing more than once.
        assertEquals(listOf("RedirectService"), missing.distinct())
        assertEquals(emptyList<String>(), TestApp.routed)
    }

    @Test
    fun eventsReachTheModuleAppsThatTakeThem() {
        // TestApp is registered for ui_mode_change only. The false argument is passed as the
        // registration expects.
        ModuleAppManager.getInstance().registerEvent("ui_mode_change", TestApp::class.java, false)
        UrlRouter.sendEvent("ui_mode_change", Bundle().apply { putInt("ui_mode", 1) })
        UrlRouter.sendEvent("global_clear_event")
        // Only the registered event arrives, on the main looper and with its data.
        // global_clear_event does not reach TestApp.
        assertEquals(listOf("event ui_mode_change 1 on main: true"), TestApp.routed)
    }
}
