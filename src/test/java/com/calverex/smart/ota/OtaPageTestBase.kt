package com.calverex.smart.ota

import android.os.Looper
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/** The firmware pages' tests: a user logged in with a home on the cloud stand-in, logged out at the end. */
abstract class OtaPageTestBase {
    protected val fx = CloudFixture()
    protected val app = RuntimeEnvironment.getApplication()
    protected val homeId: Long

    init {
        BizBundleInitializer.init(app, null, null)
        fx.registerAndLogin()
        homeId = fx.createHome("Flat", listOf("Hall")).homeId
    }

    @After
    fun logOutAndStop() {
        val out = AtomicReference<Any>()
        ThingHomeSdk.getUserInstance().logout(object : ILogoutCallback {
            override fun onSuccess() = out.set(true)
            override fun onError(code: String, error: String) = out.set(code)
        })
        fx.await(out)
        fx.stop()
    }

    protected fun until(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) {
            // Delayed tasks (a page closes 300 ms after success) need the clock to move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertTrue(what, check())
    }
}
