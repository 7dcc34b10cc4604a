/*
 * Runs ThingTimerManager's add, list, edit, status and delete calls against a cloud fixture
 * holding one plug and a group containing it. start builds a fresh fixture, initialises the biz
 * bundle, logs in, creates the home, plug and group, then waits for the home detail so the SDK has
 * both loaded before any timer call. run turns the callback API into one comparable value: the
 * timer list, "ok" when the list is null, or "fail:" with the code. Timers are addressed either by
 * device id or by group id alone.
 */
package com.calverex.smart.timer

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.timer.manager.ThingTimerManager
import com.calverex.smart.timer.sdk.callback.IThingTimerCallBack
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class ThingTimerManagerTest {
    private lateinit var fx: CloudFixture
    private val manager = ThingTimerManager()
    /**
     * Set in start from the id field of the group the cloud returns.
     */
    private var group = 0L

    @Before
    fun start() {
        fx = CloudFixture()
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fx.registerAndLogin()
        val home = fx.createHome("Flat", listOf("Hall"))
        fx.cloud.addDevice(home.homeId, "plug1", "Plug", "p1", mapOf("1" to false))
        group = fx.cloud.addGroup(home.homeId, "Plugs", "p1", listOf("plug1")).getLongValue("id")
        // Blocks until the home detail has loaded, so plug1 and the group are known to the SDK
        // before the tests run.
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fx.home(it)) })
    }

    @After
    fun stop() = fx.stop()

    /** Runs one request; the answer is the timers, "ok" for a change, or "fail:code". */
    private fun run(call: (TimerManagerBuilder) -> Unit, builder: TimerManagerBuilder.Builder): Any {
        val out = AtomicReference<Any>()
        call(builder.setCallback(object : IThingTimerCallBack {
            // A null list becomes "ok", the answer the change calls are expected to give.
            override fun successful(timers: List<AlarmTimerBean>?) = out.set(timers ?: "ok")
            override fun fail(code: Int, msg: String) = out.set("fail:$code")
        }).build())
        return fx.await(out)
    }

    @Suppress("UNCHECKED_CAST")
    private fun list(): List<AlarmTimerBean> =
        run(manager::getTimerList, TimerManagerBuilder.Builder().setDeviceId("plug1")) as List<AlarmTimerBean>

    @Test
    fun addListEditSwitchAndDeleteATimer() {
        run(manager::addTimer, TimerManagerBuilder.Builder().setDeviceId("plug1").setTime("07:30")
            .setDps(mapOf("1" to true)).setLoops("0111110").setAliasName("Wake"))
        // single() also asserts that the add produced exactly one timer.
        val added = list().single()
        // value is the dps serialised as JSON; status 1 means the timer is switched on.
        assertEquals(listOf("07:30", "0111110", "{\"1\":true}", 1, "Wake"),
            listOf(added.time, added.loops, added.value, added.status, added.aliasName))

        // The listed bean's groupId is the id that edit, status and delete take as the timer id.
        run(manager::editTimer, TimerManagerBuilder.Builder().setDeviceId("plug1").setTimerId(added.groupId)
            .setTime("08:15").setDps(mapOf("1" to false)).setLoops("1000001"))
        run(manager::updateTimerStatus, TimerManagerBuilder.Builder().setDeviceId("plug1").setTimerId(added.groupId).setOpen(false))
        val edited = list().single()
        // status drops to 0 after setOpen(false) while the edited time, loops and dps are kept.
        assertEquals(listOf("08:15", "1000001", "{\"1\":false}", 0), listOf(edited.time, edited.loops, edited.value, edited.status))

        assertEquals("ok", run(manager::deleteTimer, TimerManagerBuilder.Builder().setDeviceId("plug1").setTimerId(added.groupId)))
        assertEquals(emptyList<AlarmTimerBean>(), list())
    }

    @Test
    fun aGroupsTimerIsListedSwitchedAndDeletedByTheGroupIdAlone() {
        // A lambda so each request starts from a new builder holding only the group id, with no
        // device id.
        val byGroup = { TimerManagerBuilder.Builder().setGroupId(group) }
        run(manager::addTimer, byGroup().setTime("07:30").setDps(mapOf("1" to true)))
        val added = (run(manager::getTimerList, byGroup()) as List<*>).single() as AlarmTimerBean
        assertEquals("ok", run(manager::updateTimerStatus, byGroup().setTimerId(added.groupId).setOpen(false)))
        assertEquals("ok", run(manager::deleteTimer, byGroup().setTimerId(added.groupId)))
        assertEquals(emptyList<AlarmTimerBean>(), run(manager::getTimerList, byGroup()))
    }

    @Test
    fun aTimerOfAnUnknownDeviceOrTimerFails() {
        // An unknown device fails with code 2, an empty device id without dps with 5, and an
        // unknown timer id on a known device with 2.
        assertEquals("fail:2", run(manager::addTimer, TimerManagerBuilder.Builder().setDeviceId("nope").setTime("07:30").setDps(mapOf("1" to true))))
        assertEquals("fail:5", run(manager::addTimer, TimerManagerBuilder.Builder().setDeviceId("").setTime("07:30")))
        assertEquals("fail:2", run(manager::updateTimerStatus, TimerManagerBuilder.Builder().setDeviceId("plug1").setTimerId("42").setOpen(true)))
    }
}
