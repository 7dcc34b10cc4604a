package com.calverex.smart.panel

import com.calverex.smart.jsbridge.core.FossilFireEventComponent
import android.content.Intent
import android.webkit.JsPromptResult
import com.calverex.smart.jsbridge.base.component.FossilJSComponent
import com.calverex.smart.jsbridge.base.webview.WebViewActivity
import com.calverex.smart.jsbridge.data.WhiteListData
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web container's bridge: the ready event and the prompt bridge, for white-listed https pages only. */
@RunWith(RobolectricTestRunner::class)
class H5BridgeTest {
    /**
     * Filled by the component registered in page(); it starts empty in each test because JUnit
     * builds a new instance per test method.
     */
    private val calls = mutableListOf<String>()

    private fun page(url: String): WebViewActivity {
        // The list is set before the activity is built, so the page loads under these rules.
        WhiteListDataManageUtils.setCurrentWhiteListData(WhiteListData().apply {
            whiteList = listOf("*.example.com"); jsbWhiteList = listOf("panel.example.com")
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("Uri", url)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        activity.hybridContext.jsComponentManager.register(object : FossilJSComponent() {
            override fun getName() = "device"
            override fun execute(method: String, params: String?) { calls.add("$method $params") }
        })
        return activity
    }

    /**
     * Calls the chrome client's onJsPrompt directly and returns whether the client took the
     * prompt. JsPromptResult cannot be built normally, so reflection creates one around a proxy
     * receiver whose methods do nothing.
     */
    private fun prompt(activity: WebViewActivity, message: String): Boolean {
        val client = shadowOf(activity.webView).webChromeClient
        val receiverType = Class.forName("android.webkit.JsResult\$ResultReceiver")
        val receiver = java.lang.reflect.Proxy.newProxyInstance(receiverType.classLoader, arrayOf(receiverType)) { _, _, _ -> null }
        val result = org.robolectric.util.ReflectionHelpers.callConstructor(JsPromptResult::class.java,
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(receiverType, receiver))
        return client.onJsPrompt(activity.webView, activity.webView.url, message, "ty_hybrid:", result)
    }

    @Test
    fun aWhiteListedPageGetsTheReadyEventAndReachesItsComponents() {
        val activity = page("https://panel.example.com/index.html")
        shadowOf(activity.webView).webViewClient.onPageFinished(activity.webView, "https://panel.example.com/index.html")
        val js = shadowOf(activity.webView).lastEvaluatedJavascript
        val web = FossilFireEventComponent.WEB_VIEW_FUNC
        // The script fires the ready event only when the page defines the bridge object and its
        // fireEvent; only the start of the script is compared, up to the version 1.0.0.
        assertEquals(true, js.startsWith("window.$web && window.$web.fireEvent && window.$web.fireEvent('${FossilFireEventComponent.WEB_VIEW_READY_FUNC}', '{\\'version\\':\\'1.0.0\\'"))
        assertEquals(true, prompt(activity, "hybrid://device:7/publish?dps=1"))
        // The component named in the prompt gets the path as the method and the query as params,
        // which gives "publish dps=1".
        assertEquals(listOf("publish dps=1"), calls)
    }

    @Test
    fun anotherHostGetsNeitherTheEventNorTheBridge() {
        val activity = page("https://other.org/")
        shadowOf(activity.webView).webViewClient.onPageFinished(activity.webView, "https://other.org/")
        assertNull(shadowOf(activity.webView).lastEvaluatedJavascript)
        assertEquals(false, prompt(activity, "hybrid://device:7/publish?dps=1"))
        assertEquals(emptyList<String>(), calls)
    }
}
