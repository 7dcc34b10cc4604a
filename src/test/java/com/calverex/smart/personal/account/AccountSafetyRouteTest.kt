/*
 * Covers the account and safety routes: password change, user code copy, terminal logout, deletion
 * link, login verification and the binding prompts. start() initialises the business bundle with a
 * callback that records every builder the router hands on, then logs a user in. Targets with a
 * native page are opened through open() and pumped with settle(). Other targets are checked
 * through the builders collected in handedOn, by their target and params. Some tests log in
 * another way first (by phone, uid or social login), so the page shows accounts lacking an email,
 * a phone or both.
 */
package com.calverex.smart.personal.account

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.jsbridge.base.webview.WebViewActivity
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.sociallogin.SocialSignInStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class AccountSafetyRouteTest {
    private val fixture = CloudFixture()
    private val home = Robolectric.buildActivity(Activity::class.java).setup().get()
    /** Targets no native page takes: the app hands them to its Flutter pages. */
    private val handedOn = mutableListOf<UrlBuilder>()

    @After
    fun stop() {
        // The token is static state that one test sets, so clearing it here keeps it out of later
        // tests.
        SocialSignInStandIn.token = null
        fixture.stop()
    }

    private fun settle() = repeat(60) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * The optional bundle goes to the builder, so the started page reads its values from the
     * intent extras.
     */
    private fun open(target: String, bundle: Bundle? = null): Activity {
        UrlRouter.execute(UrlRouter.makeBuilder(home, target, bundle))
        val intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        settle()
        return page
    }

    private fun start() {
        // The callback fills handedOn in call order, which the tests read with last() or by index.
        BizBundleInitializer.init(home.application, { _, builder -> handedOn.add(builder) }, { })
        fixture.registerAndLogin("lee@example.com")
    }

    @Test
    fun passwordRowOpensTheChangePasswordPage() {
        start()
        val page = open("account_and_safety")
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        val label = page.getString(com.calverex.smart.base.R.string.thing_change_login_keyword)
        views(list).first { it is TextView && it.text.toString() == label }.let { shown ->
            generateSequence(shown) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
        // The password row has no native page; it hands on "modifyPassword" with viewType 2.
        assertEquals("modifyPassword", handedOn.last().target)
        assertEquals(2, handedOn.last().params.getInt("viewType"))
    }

    @Test
    fun userCodeRowShowsTheAccountsCodeAndALongPressCopiesIt() {
        start()
        val code = com.calverex.smart.home.sdk.ThingHomeSdk.getUserInstance().user.userAlias
        val list = open("account_and_safety").findViewById<RecyclerView>(R.id.recycler_view)
        // The parent of the title label is taken to be the row, so the search for the code is
        // limited to it.
        val row = views(list).first { it is TextView && it.text.toString() == list.context.getString(R.string.thing_user_account_code) }.parent as View
        views(row).first { it is TextView && it.text.toString() == code }.performLongClick()
        // A long press copies the code, shows the success toast and puts the code on the clipboard
        // as its first clip item.
        assertEquals(list.context.getString(R.string.thing_copy_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val clipboard = list.context.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun otherTerminalIsLoggedOut() {
        start()
        // A second login to the same account adds a second terminal, so the list holds two.
        fixture.login("lee@example.com", "pw1")
        val listed = open("multi_terminal_login").findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, listed.adapter!!.itemCount)

        // The logout page verifies with the password, then removes the first terminal.
        val logout = open("multi_terminal_logout", Bundle().apply { putString("password", "pw1"); putString("countryCode", "44") })
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val list = logout.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, list.adapter!!.itemCount)
        list.getChildAt(0).findViewById<View>(R.id.iv_remove).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(1, list.adapter!!.itemCount)
        // After removing the first terminal one remains, and its shown texts include "Android".
        assertTrue(texts(list).toString(), "Android" in texts(list))
    }

    @Test
    fun logOffOpensTheDeletionLinkTheCloudKeeps() {
        start()
        // The deletion link comes from the cloud's domain entry, so the web view only opens once
        // that lookup has returned, which settle() waits for.
        fixture.cloud.account.domains["faq|logoff"] = "https://example.com/logoff"
        UrlRouter.execute(UrlRouter.makeBuilder(home, "log_off"))
        settle()
        val page = shadowOf(home).nextStartedActivity
        // The web view gets the link through its "Uri" extra.
        assertEquals(listOf(WebViewActivity::class.java.name, "https://example.com/logoff"),
            listOf(page.component!!.className, page.getStringExtra("Uri")))
    }

    @Test
    fun loginVerificationIsTurnedOnInTheCloud() {
        start()
        val list = open("account_and_safety").findViewById<RecyclerView>(R.id.recycler_view)
        val label = list.context.getString(com.calverex.smart.base.R.string.login_twice_vertify_switch)
        // The walk climbs from the label until an ancestor holds a SwitchButton, and
        // firstNotNullOf throws when none does.
        val switch = generateSequence(views(list).first { it is TextView && it.text.toString() == label }) { it.parent as? View }
            .firstNotNullOf { row -> views(row).filterIsInstance<com.calverex.smart.uispecs.component.SwitchButton>().firstOrNull() }
        switch.performClick()
        settle()
        assertTrue(switch.isChecked)
        val fetched = java.util.concurrent.atomic.AtomicReference<Any>()
        // The user info is fetched again so the local user reflects the cloud before the MFA
        // setting is read.
        com.calverex.smart.home.sdk.ThingHomeSdk.getUserInstance().updateUserInfo(fixture.result(fetched))
        fixture.await(fetched)
        assertTrue(com.calverex.smart.personal.core.PersonalCore.isMfaUserSettingOpen())
    }

    @Test
    fun phoneOnlyAccountIsAskedToBindAnEmailForLoginVerification() {
        BizBundleInitializer.init(home.application, { _, builder -> handedOn.add(builder) }, { })
        // The account has only a phone number, so turning verification on must first ask for an
        // email to be bound.
        fixture.cloud.newUser("mobile", "5550100", "pw1", "44")
        val done = java.util.concurrent.atomic.AtomicReference<Any>()
        com.calverex.smart.home.sdk.ThingHomeSdk.getUserInstance().loginWithPhonePassword("44", "5550100", "pw1", object : com.calverex.smart.android.user.api.ILoginCallback {
            override fun onSuccess(user: com.calverex.smart.android.user.bean.User) = done.set(user)
            override fun onError(code: String, error: String) = done.set(code)
        })
        fixture.await(done)
        val list = open("account_and_safety").findViewById<RecyclerView>(R.id.recycler_view)
        val label = list.context.getString(com.calverex.smart.base.R.string.login_twice_vertify_switch)
        generateSequence(views(list).first { it is TextView && it.text.toString() == label }) { it.parent as? View }
            .firstNotNullOf { row -> views(row).filterIsInstance<com.calverex.smart.uispecs.component.SwitchButton>().firstOrNull() }
            .performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The prompt is an AlertDialog whose positive button carries the bind label.
        assertEquals(list.context.getString(R.string.thing_account_gotobind),
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun accountWithoutEmailOrMobileOffersToBindBoth() {
        BizBundleInitializer.init(home.application, { _, builder -> handedOn.add(builder) }, { })
        val done = java.util.concurrent.atomic.AtomicReference<Any>()
        // A uid login gives an account with neither email nor mobile, so both rows hand on
        // "completeInformation" with viewType 3.
        com.calverex.smart.home.sdk.ThingHomeSdk.getUserInstance().loginOrRegisterWithUid("44", "lee", "pw1", object : com.calverex.smart.android.user.api.IUidLoginCallback {
            override fun onSuccess(user: com.calverex.smart.android.user.bean.User, homeId: Long) = done.set(user)
            override fun onError(code: String, error: String) = done.set(code)
        })
        fixture.await(done)
        val page = open("account_and_safety")
        for (label in listOf(page.getString(com.calverex.smart.base.R.string.login_email), page.getString(com.calverex.smart.base.R.string.phone_number))) {
            views(page.findViewById(R.id.recycler_view)).first { it is TextView && it.text.toString() == label }.let { shown ->
                generateSequence(shown) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
            }
            assertEquals("completeInformation", handedOn.last().target)
            assertEquals(3, handedOn.last().params.getInt("viewType"))
        }
        // The indexes hold because the two clicks above are the only hand-ons in this test, the
        // email row first.
        assertEquals("", handedOn[0].params.getString("email"))
        assertEquals("", handedOn[1].params.getString("mobile"))
    }

    @Test
    fun thirdAccountRowShowsThePlatformASocialLoginMadeTheAccountWith() {
        BizBundleInitializer.init(home.application, { _, builder -> handedOn.add(builder) }, { })
        // The social account is created with the name shown later, and its token is put where the
        // sign-in flow picks it up.
        SocialSignInStandIn.token = fixture.cloud.socialAccount(10, "Lee G", "44")
        val done = java.util.concurrent.atomic.AtomicReference<Any>()
        com.calverex.smart.login.core.ThingLoginCore.newSocialLoginInstance().socialLoginWithType(home,
            com.calverex.smart.login.core.entity.SocialLoginEntity("social_google", "44"),
            object : com.calverex.smart.login.core.callback.ISocialLoginSdkCallback<com.calverex.smart.android.user.bean.User> {
                override fun onCancel() = done.set("cancel")
                override fun onSuccess(result: com.calverex.smart.android.user.bean.User?) = done.set(result)
                override fun onFailure(e: com.calverex.smart.login.skt.api.exception.ThingLoginSdkException) = done.set(e.errorCode)
            })
        fixture.await(done)
        val shown = texts(open("account_and_safety").findViewById(R.id.recycler_view))
        // The row names the platform the account came from together with the account's name.
        assertTrue(shown.toString(), home.getString(R.string.account_google) in shown)
        assertTrue(shown.toString(), "Lee G" in shown)
    }
}
