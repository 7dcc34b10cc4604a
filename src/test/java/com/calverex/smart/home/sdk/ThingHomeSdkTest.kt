/*
 * Runs the home SDK against a local cloud fixture, from account registration through homes, rooms,
 * devices and data points to logout. Each async SDK call stores its success value or its error
 * into an AtomicReference, and fx.await blocks until the value arrives. After every test the
 * fixture is stopped. Two shorter tests check that a bad password, a bad verify code and a stale
 * session are all refused.
 */
package com.calverex.smart.home.sdk

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback
import com.calverex.smart.sdk.api.IDevListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class ThingHomeSdkTest {
    /**
     * This one fixture serves every SDK request in a test, and the After method stops it.
     */
    private val fx = CloudFixture()

    @After
    fun stop() = fx.stop()

    @Test
    fun registerLoginHomeRoomDeviceAndDataPoints() {
        // With no arguments the fixture registers a default account and logs it in; the next line
        // checks its email.
        val user = fx.registerAndLogin()
        assertTrue(ThingHomeSdk.getUserInstance().isLogin)
        assertEquals("ann@example.com", ThingHomeSdk.getUserInstance().user.email)

        val home = fx.createHome("Flat", listOf("Kitchen"))
        val added = AtomicReference<Any>()
        // The callback stores either the room or the error code. If an error comes back, the cast
        // to RoomBean on the next line fails.
        ThingHomeSdk.newHomeInstance(home.homeId).addRoom("Hall", object : IThingRoomResultCallback {
            override fun onSuccess(bean: RoomBean) = added.set(bean)
            override fun onError(errorCode: String, errorMsg: String) = added.set(errorCode)
        })
        val hall = fx.await(added) as RoomBean
        // The cloud side gets device dev1 on product p1, with data point 1 false and data point 2
        // at 10.
        fx.cloud.addDevice(home.homeId, "dev1", "Lamp", "p1", mapOf("1" to false, "2" to 10))
        val assigned = AtomicReference<Any>()
        ThingHomeSdk.newRoomInstance(hall.roomId).addDevice("dev1", fx.result(assigned))
        assertEquals(true, fx.await(assigned))

        val detail = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(detail))
        val loaded = fx.await(detail) as HomeBean
        // The detail lists rooms in creation order, so the new room comes after the fixture's
        // Kitchen and holds dev1.
        assertEquals(listOf("Kitchen", "Hall"), loaded.rooms.map { it.name })
        assertEquals("dev1", loaded.rooms[1].deviceList.single().devId)
        // The loaded detail also fills the SDK's device cache, which now knows the product of
        // dev1.
        assertEquals("p1", ThingHomeSdk.getDataInstance().getDeviceBean("dev1").productBean.id)

        val heard = AtomicReference<Any>()
        val device = ThingHomeSdk.newDeviceInstance("dev1")
        device.registerDevListener(object : IDevListener {
            override fun onDpUpdate(devId: String, dpStr: String) = heard.set(dpStr)
            override fun onRemoved(devId: String) {}
            override fun onStatusChanged(devId: String, online: Boolean) {}
            override fun onNetworkStatusChanged(devId: String, status: Boolean) {}
            override fun onDevInfoUpdate(devId: String) {}
        })
        val published = AtomicReference<Any>()
        // Publishing sets data point 1 to true. The call succeeds, the listener hears the same
        // JSON, and the cache updates its dps map.
        device.publishDps("{\"1\":true}", fx.result(published))
        assertEquals(true, fx.await(published))
        assertEquals("{\"1\":true}", fx.await(heard))
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("dev1").dps["1"])

        val out = AtomicReference<Any>()
        ThingHomeSdk.getUserInstance().logout(object : ILogoutCallback {
            override fun onSuccess() = out.set(true)
            override fun onError(code: String, error: String) = out.set(code)
        })
        fx.await(out)
        assertFalse(ThingHomeSdk.getUserInstance().isLogin)
        // Logging in again after logout gives back the same uid, so logout leaves the account in
        // place.
        assertEquals(user.uid, (fx.login("ann@example.com", "pw1") as User).uid)
    }

    @Test
    fun wrongPasswordAndWrongVerifyCodeAreRefused() {
        fx.registerAndLogin("bob@example.com", "secret")
        // fx.login gives back a User on success. On failure it gives "error:" followed by the
        // code.
        assertEquals("error:USER_PASSWD_WRONG", fx.login("bob@example.com", "guess"))
        val done = AtomicReference<Any>()
        // The verify code "000000" is one the cloud never issued. This callback stores the raw
        // code without the "error:" prefix.
        ThingHomeSdk.getUserInstance().registerAccountWithEmail("44", "eve@example.com", "x", "000000",
            object : com.calverex.smart.android.user.api.IRegisterCallback {
                override fun onSuccess(u: User) = done.set(u)
                override fun onError(code: String, error: String) = done.set(code)
            })
        assertEquals("VALIDATE_CODE_ERROR", fx.await(done))
    }

    @Test
    fun anInvalidSessionAsksForLoginAgain() {
        fx.registerAndLogin("cy@example.com", "pw")
        // The session is replaced with one the cloud does not know. The next request is refused
        // and the SDK clears its session.
        ThingSmartNetWork.setSession("stale")
        val list = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(1).getHomeDetail(fx.home(list))
        assertEquals("error:USER_SESSION_INVALID", fx.await(list))
        assertNull(ThingSmartNetWork.getSession())
    }
}
