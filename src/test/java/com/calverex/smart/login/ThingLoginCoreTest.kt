/*
 * Drives one account through the login core in strict order: a verification code is sent, the code
 * the fixture's cloud holds is used to register, a wrong password and then the right one are
 * tried, and the session is logged out. Each step passes a callback from outcome that fills its
 * own AtomicReference. The test waits on that slot through the fixture before the next step, so
 * every call finishes against the fixture's cloud before the next one starts.
 */
package com.calverex.smart.login

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.login.core.ThingLoginCore
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.AuthCodeRequestEntity
import com.calverex.smart.login.skt.api.entity.LoginRequestEntity
import com.calverex.smart.login.skt.api.entity.RegisterRequestEntity
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkException
import com.calverex.stencil.utils.TemperatureUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class ThingLoginCoreTest {
    /**
     * A new fixture comes with each test instance, and stop below stops it after each test.
     */
    private val fixture = CloudFixture()

    @After
    fun stop() = fixture.stop()

    /**
     * Records the outcome in slot: the result itself, "ok" when a success carries null, or
     * "error:" plus the error code on failure. The test can then tell the three apart by type or
     * prefix.
     */
    private fun <T> outcome(slot: AtomicReference<Any>) = object : ILoginSdkCallback<T> {
        override fun onSuccess(result: T?) = slot.set(result ?: "ok")
        override fun onFailure(e: ThingLoginSdkException) = slot.set("error:" + e.errorCode)
    }

    @Test
    fun codeRegisterLoginAndLogoutGoThroughTheLoginService() {
        // The biz bundle is initialised with no-op handlers before any login core instance is
        // created.
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), { _, _ -> }, { })
        val sent = AtomicReference<Any>()
        ThingLoginCore.newAuthCodeInstance()
            .sendVerifyCodeWithUserName(AuthCodeRequestEntity(1, "bo@example.com", "44"), outcome(sent))
        assertEquals("ok", fixture.await(sent))

        val registered = AtomicReference<Any>()
        ThingLoginCore.newRegisterInstance().register(
            RegisterRequestEntity("bo@example.com", "pw1", "44", fixture.cloud.verifyCode("bo@example.com")), outcome(registered))
        assertEquals("bo@example.com", (fixture.await(registered) as User).email)

        val login = ThingLoginCore.newLoginInstance()
        val wrong = AtomicReference<Any>()
        login.login(LoginRequestEntity("bo@example.com", "nope", "44"), outcome(wrong))
        // Only the "error:" prefix is checked, not a particular error code.
        assertTrue((fixture.await(wrong) as String).startsWith("error:"))

        val loggedIn = AtomicReference<Any>()
        login.login(LoginRequestEntity("bo@example.com", "pw1", "44"), outcome(loggedIn))
        assertTrue(fixture.await(loggedIn) is User)
        assertTrue(ThingHomeSdk.getUserInstance().isLogin)
        // Once logged in, the temperature unit sign is expected to be the Celsius one.
        assertEquals(TemperatureUtils.TEMPER_CELSIUS_SIGN, TemperatureUtils.getTempUnitSign())

        val out = AtomicReference<Any>()
        login.logout(outcome(out))
        assertEquals("ok", fixture.await(out))
        // Logging out clears the SDK's logged-in state.
        assertFalse(ThingHomeSdk.getUserInstance().isLogin)
    }
}
