package com.calverex.smart.android.network

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import cloud.CloudStandIn
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.user.api.ILoginCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicReference

/** Test helper: a cloud stand-in on a free port, the SDK pointed at it, and waits for answers. */
class CloudFixture {
    val cloud: CloudStandIn = CloudStandIn(0).start()

    init {
        // Calls still under way from an earlier test, and its kept-alive connections (a new cloud may
        // get the old one's port), must not reach this test's cloud.
        ThingSmartNetWork.getOkHttpClient().dispatcher.cancelAll()
        ThingSmartNetWork.getOkHttpClient().connectionPool.evictAll()
        ThingHomeSdk.init(RuntimeEnvironment.getApplication(), "key", "secret")
        ThingSmartNetWork.setBaseUrl(cloud.url())
        ThingSmartNetWork.setSession(null)
    }

    fun stop() {
        ThingSmartNetWork.getOkHttpClient().dispatcher.cancelAll()
        cloud.stop()
        ThingSmartNetWork.getOkHttpClient().connectionPool.evictAll()
    }

    /** Runs the main looper until the slot is filled (30 s at most). */
    fun <T> await(slot: AtomicReference<T>): T {
        val end = System.currentTimeMillis() + 30_000
        while (slot.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return slot.get() ?: fail("no answer in time") as T
    }

    /** A Business listener whose outcome lands in the slot: the result, or "code" on failure. */
    fun <T> listener(slot: AtomicReference<Any>) = object : Business.ResultListener<T> {
        override fun onSuccess(response: BusinessResponse, result: T, apiName: String) = slot.set(result ?: "null")
        override fun onFailure(response: BusinessResponse, result: T, apiName: String) = slot.set("error:" + response.errorCode)
    }

    /** Registers with the verify code the cloud sent, which also logs in. */
    fun registerAndLogin(email: String = "ann@example.com", password: String = "pw1"): User {
        val user = ThingHomeSdk.getUserInstance()
        val sent = AtomicReference<Any>()
        user.sendVerifyCodeWithUserName(email, "", "44", 1, result(sent))
        await(sent)
        val done = AtomicReference<Any>()
        user.registerAccountWithEmail("44", email, password, cloud.verifyCode(email), object : com.calverex.smart.android.user.api.IRegisterCallback {
            override fun onSuccess(u: User) = done.set(u)
            override fun onError(code: String, error: String) = done.set("error:$code")
        })
        return await(done) as User
    }

    fun login(email: String, password: String): Any {
        val done = AtomicReference<Any>()
        ThingHomeSdk.getUserInstance().loginWithEmail("44", email, password, object : ILoginCallback {
            override fun onSuccess(u: User) = done.set(u)
            override fun onError(code: String, error: String) = done.set("error:$code")
        })
        return await(done)
    }

    fun createHome(name: String, rooms: List<String>): HomeBean {
        val done = AtomicReference<Any>()
        ThingHomeSdk.getHomeManagerInstance().createHome(name, 30.5, 50.4, "Kyiv", rooms, home(done))
        return await(done) as HomeBean
    }

    /** A virtual device near the phone pairs into the home on the Wi-Fi "Home", and the home's devices are loaded. */
    fun pairNearby(homeId: Long, uuid: String): String {
        val token = AtomicReference<Any>()
        com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(homeId, object : com.calverex.smart.sdk.api.IThingActivatorGetToken {
            override fun onSuccess(t: String?) = token.set(t)
            override fun onFailure(code: String?, msg: String?) = token.set("error:$code")
        })
        val devId = virtualdevices.VirtualDevice.find(uuid)!!.pair("Home", "password1", await(token) as String)
        await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(home(it)) })
        return devId
    }

    fun home(slot: AtomicReference<Any>) = object : IThingHomeResultCallback {
        override fun onSuccess(bean: HomeBean) = slot.set(bean)
        override fun onError(errorCode: String, errorMsg: String) = slot.set("error:$errorCode")
    }

    fun result(slot: AtomicReference<Any>) = object : com.calverex.smart.sdk.api.IResultCallback {
        override fun onSuccess() = slot.set(true)
        override fun onError(code: String, error: String) = slot.set("error:$code")
    }
}
