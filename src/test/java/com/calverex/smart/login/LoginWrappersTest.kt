/*
 * Tests the login core's anonymous, QR code, password and social login wrappers against the cloud
 * fixture. The call helper turns each callback into one awaited value: the result, "ok" for a null
 * result, or "error:" plus the error code. The business bundles are initialised before each test.
 * After each test the social sign-in token is cleared and the fixture is stopped.
 */
package com.calverex.smart.login

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.login.core.ThingLoginCore
import com.calverex.smart.login.core.callback.ISocialLoginSdkCallback
import com.calverex.smart.login.core.entity.SocialLoginEntity
import com.calverex.smart.login.skt.api.callback.ILoginSdkCallback
import com.calverex.smart.login.skt.api.entity.AnonymousBindRequestEntity
import com.calverex.smart.login.skt.api.entity.AnonymousRegisterRequestEntity
import com.calverex.smart.login.skt.api.entity.AuthCodeRequestEntity
import com.calverex.smart.login.skt.api.entity.PasswordRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeAuthRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeLoginRequestEntity
import com.calverex.smart.login.skt.api.entity.QRCodeTokenRequestEntity
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkException
import com.calverex.smart.sociallogin.SocialSignInStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class LoginWrappersTest {
    private val fixture = CloudFixture()

    /**
     * Every test starts with the business bundles initialised and empty callbacks.
     */
    @Before
    fun start() = BizBundleInitializer.init(RuntimeEnvironment.getApplication(), { _, _ -> }, { })

    @After
    fun stop() {
        // Clearing the token keeps one test's social sign-in from leaking into the next.
        SocialSignInStandIn.token = null
        fixture.stop()
    }

    /**
     * A success with a null result is stored as "ok", because an AtomicReference still holding
     * null would read as no answer yet.
     */
    private fun <T> call(request: (ILoginSdkCallback<T>) -> Unit): Any {
        val slot = AtomicReference<Any>()
        request(object : ILoginSdkCallback<T> {
            override fun onSuccess(result: T?) = slot.set(result ?: "ok")
            override fun onFailure(e: ThingLoginSdkException) = slot.set("error:" + e.errorCode)
        })
        return fixture.await(slot)
    }

    /**
     * Asks for a verify code, then reads back the code the fixture's cloud issued for that
     * account.
     */
    private fun sendCode(account: String): String {
        call<Any?> { ThingLoginCore.newAuthCodeInstance().sendVerifyCodeWithUserName(AuthCodeRequestEntity(1, account, "44"), it) }
        return fixture.cloud.verifyCode(account)
    }

    @Test
    fun guestLogsInThenBindsAnEmailAccount() {
        val guest = ThingLoginCore.newAnonymousInstance()
        assertTrue(call<User> { guest.registerAnonymous(AnonymousRegisterRequestEntity("44", "United Kingdom"), it) } is User)
        assertTrue(guest.isAnonymousLogin)

        val code = sendCode("guest@example.com")
        // Binding with a code the cloud did not issue fails. Binding with the issued code turns
        // the guest into an email account with password pw9.
        assertEquals("error:VALIDATE_CODE_ERROR", call<Any?> { guest.experienceBind(AnonymousBindRequestEntity("guest@example.com", "44", "000", "pw9"), it) })
        assertEquals("ok", call<Any?> { guest.experienceBind(AnonymousBindRequestEntity("guest@example.com", "44", code, "pw9"), it) })
        assertFalse(guest.isAnonymousLogin)
        assertEquals("guest@example.com", ThingHomeSdk.getUserInstance().user.email)
        assertTrue(fixture.login("guest@example.com", "pw9") is User)
    }

    @Test
    fun qrCodeLogsInOnlyOnceALoggedInPhoneAllowsIt() {
        val user = fixture.registerAndLogin("qr@example.com")
        val qr = ThingLoginCore.newQRCodeLoginInstance()
        val token = call<String> { qr.getQRCodeToken(QRCodeTokenRequestEntity("44"), it) } as String
        // A QR token cannot log in until a logged-in session authorises it with qrCodeAuth. After
        // that, the login yields the same user and becomes the SDK's session.
        assertEquals("error:QRCODE_NOT_AUTH", call<User> { qr.qrCodeLogin(QRCodeLoginRequestEntity(token, "44"), it) })

        assertEquals(true, call<Any> { qr.qrCodeAuth(QRCodeAuthRequestEntity(token), it) })
        val loggedIn = call<User> { qr.qrCodeLogin(QRCodeLoginRequestEntity(token, "44"), it) } as User
        assertEquals(user.uid, loggedIn.uid)
        assertEquals(loggedIn.sid, ThingHomeSdk.getUserInstance().user.sid)
    }

    @Test
    fun passwordIsResetWithTheCodeSentToTheAccount() {
        fixture.registerAndLogin("pw@example.com")
        val password = ThingLoginCore.newPasswordInstance()
        val code = sendCode("pw@example.com")
        // The reset needs a code sent to the account. Afterwards the new password logs in.
        assertEquals(true, call<Any?> { password.resetPassword(PasswordRequestEntity("pw@example.com", "44", code, "Abc12345"), it) })
        assertTrue(fixture.login("pw@example.com", "Abc12345") is User)
        // isStrongPassword returns a pair whose first value is the verdict. The mixed-case
        // password with digits passes, and the six lowercase letters fail.
        assertTrue(password.isStrongPassword("Abc12345").first)
        assertFalse(password.isStrongPassword("abcdef").first)
    }

    @Test
    fun socialLoginLogsInTheAccountTheSignInAnswersFor() {
        val social = ThingLoginCore.newSocialLoginInstance()
        // Only these four tags are listed, in this order.
        assertEquals(listOf("social_google", "social_facebook", "social_line", "social_twitter"), social.loadSocialLogins(false).map { it.tag })
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        fun login(type: String, countryCode: String?): Any {
            val slot = AtomicReference<Any>()
            social.socialLoginWithType(activity, SocialLoginEntity(type, countryCode), object : ISocialLoginSdkCallback<User> {
                override fun onCancel() = slot.set("cancel")
                override fun onSuccess(result: User?) = slot.set(result)
                override fun onFailure(e: ThingLoginSdkException) = slot.set("error:" + e.errorCode)
            })
            return fixture.await(slot)
        }
        // With no sign-in token set, the Google sign-in ends in onCancel.
        assertEquals("cancel", login("social_google", "44"))
        // The cloud creates a social account with regFrom 10, and its token is what the sign-in
        // answers with.
        val token = fixture.cloud.socialAccount(10, "Sam G", "44")
        SocialSignInStandIn.token = token
        // An empty country code is refused before the token is used.
        assertEquals("error:COUNTRY_CODE IS NULL", login("social_google", ""))
        val loggedIn = login("social_google", "44") as User
        assertEquals(10, loggedIn.regFrom)
        assertEquals(loggedIn.sid, ThingHomeSdk.getUserInstance().user.sid)
        // The same token is set again before the Facebook attempt, and the cloud refuses it as
        // TOKEN_INVALID.
        SocialSignInStandIn.token = token
        assertEquals("error:TOKEN_INVALID", login("social_facebook", "44"))
    }
}
