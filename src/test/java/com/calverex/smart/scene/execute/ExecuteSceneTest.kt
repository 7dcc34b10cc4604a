/*
 * Runs manual scenes through ExecuteUtil against a CloudFixture that stands in for the cloud. Each
 * test checks the run status, the lamp's data point in the home data cache, and how many runs the
 * log service recorded. Before each test, the plugins are registered, a user logs in, a home with
 * one lamp is created, and the home detail is loaded so the cache holds lamp1; the fixture is
 * stopped after. Cloud runs show up in the log, while runs done on the LAN and scenes whose
 * devices are all offline do not. A further test watches each action's result.
 */
package com.calverex.smart.scene.execute

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.lib.service.ThingNewScenePlugin
import com.calverex.smart.scene.lib.service.base.BaseService
import com.calverex.smart.scene.lib.service.log.LogService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.log.ExecuteLogList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

@RunWith(RobolectricTestRunner::class)
class ExecuteSceneTest {
    private val fx = CloudFixture()
    /**
     * The id of the home created in start; every save, run and log query is scoped to it.
     */
    private var gid = 0L

    @Before
    fun start() {
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        PluginManager.registerComponent(ThingNewScenePlugin::class.java)
        fx.registerAndLogin()
        gid = fx.createHome("Flat", listOf()).homeId
        fx.cloud.addDevice(gid, "lamp1", "Lamp", "pl", mapOf("1" to false))
        val loaded = AtomicReference<Any>()
        // Loading the home detail fills the data instance that the tests later read the lamp from.
        ThingHomeSdk.newHomeInstance(gid).getHomeDetail(fx.home(loaded))
        fx.await(loaded)
    }

    @After
    fun stop() = fx.stop()

    /**
     * Stores a null result as the string "null", so the slot still receives a value. Errors become
     * "error:" followed by the code.
     */
    private fun <T> callback(slot: AtomicReference<Any>) = object : IResultCallback<T> {
        override fun onSuccess(result: T?) = slot.set(result ?: "null")
        override fun onError(errorCode: String?, errorMessage: String?) = slot.set("error:$errorCode")
    }

    /**
     * Returns the saved scene, whose id the runs and a ruleTrigger action refer to.
     */
    private fun saved(vararg actions: SceneAction): NormalScene {
        val slot = AtomicReference<Any>()
        BaseService.saveScene(gid, NormalScene().apply { name = "Evening"; this.actions = actions.toList() }, callback(slot))
        return fx.await(slot) as NormalScene
    }

    /**
     * A dpIssue action that sets data point "1" of lamp1 to the given value.
     */
    private fun lamp(on: Boolean) = SceneAction().apply {
        entityId = "lamp1"; actionExecutor = "dpIssue"; executorProperty = mapOf("1" to on)
    }

    private fun run(scene: NormalScene): Any {
        val slot = AtomicReference<Any>()
        ExecuteUtil.executeManual(scene, callback(slot))
        return fx.await(slot)
    }

    /**
     * Counts logged runs from time 0 to Long.MAX_VALUE, with a page size of 10.
     */
    private fun runsLogged(): Int {
        val slot = AtomicReference<Any>()
        LogService.getSceneLogInfoAll(gid, 0, Long.MAX_VALUE, 10, null, null, callback(slot))
        return (fx.await(slot) as ExecuteLogList).datas!!.size
    }

    @Test
    fun aSceneRunsInTheCloudWhenItsDevicesAreNotOnTheLan() {
        val scene = saved(lamp(true))
        // The lamp is not local-online here, so the run goes through the cloud and one run is
        // logged.
        assertEquals(ExecuteStatus.EXECUTE_PUSH_COMPLETE, run(scene))
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("lamp1").dps["1"])
        assertEquals(1, runsLogged())
    }

    @Test
    fun aSceneRunsOnThePhoneWhenAllItsDevicesAreOnTheLan() {
        val scene = saved(lamp(true))
        // Marking the lamp local-online makes the run happen on the phone.
        ThingHomeSdk.getDataInstance().getDeviceBean("lamp1").setIsLocalOnline(true)
        assertEquals(ExecuteStatus.EXECUTE_PUSH_COMPLETE, run(scene))
        // The LAN update arrives later, so this loops for up to 5 seconds. Each pass awaits an
        // already-filled slot, giving the fixture a turn, then sleeps 10 ms.
        val end = System.currentTimeMillis() + 5_000
        while (ThingHomeSdk.getDataInstance().getDeviceBean("lamp1").dps["1"] != true && System.currentTimeMillis() < end) {
            fx.await(AtomicReference<Any>(true))
            Thread.sleep(10)
        }
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("lamp1").dps["1"])
        // The run never went through the cloud, so no log entry exists.
        assertEquals(0, runsLogged())
    }

    @Test
    fun aSceneWhoseDevicesAreAllOfflineIsNotRun() {
        val scene = saved(lamp(true))
        // The lamp is marked offline in both the cloud and the local cache; marking only one is
        // not what this case sets up.
        fx.cloud.setOnline("lamp1", false)
        ThingHomeSdk.getDataInstance().getDeviceBean("lamp1").setIsOnline(false)
        assertEquals(ExecuteStatus.EXECUTE_ALL_OFFLINE, run(scene))
        assertEquals(0, runsLogged())
    }

    @Test
    fun eachActionsResultComesFromTheDeviceOrTheCloudElseItTimesOut() {
        // plug2 is offline, so its action never reports and must reach the timeout.
        fx.cloud.addDevice(gid, "plug2", "Plug", "pl", mapOf("1" to false))
        fx.cloud.setOnline("plug2", false)
        val other = saved(lamp(true))
        // Three actions, expected in this order: the lamp succeeds, the trigger of the other saved
        // scene succeeds, and plug2 times out.
        val scene = saved(lamp(true), SceneAction().apply { entityId = other.id; actionExecutor = "ruleTrigger" },
            SceneAction().apply { entityId = "plug2"; actionExecutor = "dpIssue"; executorProperty = mapOf("1" to true) })
        val results = AtomicReference<Any>()
        // Watching starts before the run, as the results may come at once.
        CoroutineScope(Dispatchers.Unconfined).launch {
            // The monitor runs with a 1500 ms limit. toList waits until the flow ends, and last()
            // is the final list of results. Because the scope is Unconfined, the watch starts on
            // this thread before run is called.
            results.set(ExecuteScene(scene.id!!, scene.actions!!, null).monitorActionExecuteResult(1_500).toList().last())
        }
        run(scene)
        // Pulls each action's status out of the final list.
        val statuses = (fx.await(results) as List<*>).map { (it as com.calverex.smart.scene.execute.model.ActionExecuteResult).executeStatus }
        assertEquals(listOf(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS, ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT), statuses)
    }
}
