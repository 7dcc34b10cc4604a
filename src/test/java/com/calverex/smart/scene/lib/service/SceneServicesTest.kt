/*
 * Exercises the scene service obtained from the plugin manager against a CloudFixture. It saves,
 * lists, pages by type, edits, reads and deletes scenes; runs a scene in the cloud and reads its
 * log; and disables and enables an automation while an MQTT listener hears each change. Setup
 * registers the plugins, logs in, creates a home with one lamp, and loads the home detail before
 * any call. Results arrive through callbacks that fill an AtomicReference, which the fixture waits
 * on.
 */
package com.calverex.smart.scene.lib.service

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.IThingNewScenePlugin
import com.calverex.smart.scene.api.service.SceneChangeCallback
import com.calverex.smart.scene.model.FusionPageNormalScenes
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.log.ExecuteLogList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class SceneServicesTest {
    private val fx = CloudFixture()
    /**
     * Lazy, so the service is looked up only after start has registered the plugin.
     */
    private val scenes by lazy { PluginManager.service(IThingNewScenePlugin::class.java).sceneServiceInstance() }
    private var gid = 0L

    @Before
    fun start() {
        PluginManager.registerComponent(ThingDevicePlugin::class.java)
        PluginManager.registerComponent(ThingNewScenePlugin::class.java)
        fx.registerAndLogin()
        gid = fx.createHome("Flat", listOf()).homeId
        // The lamp has two data points; the actions here only ever set point "1".
        fx.cloud.addDevice(gid, "lamp1", "Lamp", "pl", mapOf("1" to false, "2" to 10))
        val loaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(gid).getHomeDetail(fx.home(loaded))
        fx.await(loaded)
    }

    @After
    fun stop() = fx.stop()

    /**
     * Stores a null result as the string "null" and turns an error into "error:" followed by its
     * code.
     */
    private fun <T> callback(slot: AtomicReference<Any>) = object : IResultCallback<T> {
        override fun onSuccess(result: T?) = slot.set(result ?: "null")
        override fun onError(errorCode: String?, errorMessage: String?) = slot.set("error:$errorCode")
    }

    /**
     * Runs the block with a new callback, waits on its slot, and casts the value. The cast to T is
     * unchecked, so an error string is not caught by the cast itself; that is why the error case
     * below uses call<Any>.
     */
    private fun <T> call(block: (IResultCallback<T>) -> Unit): T {
        val slot = AtomicReference<Any>()
        block(callback(slot))
        @Suppress("UNCHECKED_CAST")
        return fx.await(slot) as T
    }

    private fun lampOn(value: Boolean) = SceneAction().apply {
        entityId = "lamp1"
        actionExecutor = "dpIssue"
        executorProperty = mapOf("1" to value)
    }

    private fun save(scene: NormalScene): NormalScene = call { scenes.baseService().saveScene(gid, scene, it) }

    @Test
    fun scenesAndAutomationsAreListedEditedAndDeleted() {
        // The manual scene is saved first, and the listing below expects this save order.
        val manual = save(NormalScene().apply { name = "Evening"; actions = listOf(lampOn(true)) })
        val auto = save(NormalScene().apply {
            name = "At seven"
            // Setting ruleGenre to the automation type is what makes getHomeSimpleScenesByType
            // return this scene alone.
            ruleGenre = SceneType.SCENE_TYPE_AUTOMATION.type
            conditions = listOf(SceneCondition().apply {
                entityId = "timer"; entityType = 6; entitySubIds = "timer"
                expr = listOf(mapOf("loops" to "1111111", "time" to "07:00", "date" to "20261215"))
            })
            actions = listOf(lampOn(false))
        })
        assertEquals(listOf("Evening", "At seven"),
            call<List<NormalScene>> { scenes.baseService().getSimpleSceneAll(gid, it) }.map { it.name })
        // Asks for the first page of up to 10 automations; the manual scene must not appear.
        val automations = call<FusionPageNormalScenes> {
            scenes.baseService().getHomeSimpleScenesByType(gid, SceneType.SCENE_TYPE_AUTOMATION.type, 0, 10, it)
        }
        assertEquals(listOf(auto.id), automations.datas!!.map { it.id })
        assertEquals(SceneType.SCENE_TYPE_AUTOMATION, automations.datas!![0].sceneType())

        val edited = call<NormalScene> {
            // apply changes auto in place before sending it, so auto also holds the edited fields.
            // The returned scene keeps the same id.
            scenes.baseService().modifyScene(auto.id, auto.apply {
                name = "At eight"
                displayColor = "FF8800"
                preConditions = listOf(PreCondition().apply { expr = mapOf("start" to "08:00", "end" to "20:00", "loops" to "0111110") })
            }, it)
        }
        assertEquals(auto.id, edited.id)
        // The detail shows the new name, color and precondition, and the timer condition's time is
        // unchanged.
        val detail = call<NormalScene> { scenes.baseService().getSceneDetail(gid, auto.id, it) }
        assertEquals("At eight", detail.name)
        assertEquals("FF8800", detail.displayColor)
        assertEquals("0111110", detail.preConditions!![0].expr!!["loops"])
        assertEquals("07:00", (detail.conditions!![0].expr!![0] as Map<*, *>)["time"])

        assertEquals(true, call<Boolean> { scenes.baseService().deleteSceneWithHomeId(gid, manual.id, it) })
        assertEquals(listOf("At eight"),
            call<List<NormalScene>> { scenes.baseService().getSimpleSceneAll(gid, it) }.map { it.name })
        // Once the scene is deleted, its detail is an error. The callback is cast so the error
        // string can pass through call<Any>.
        assertEquals("error:RULE_NOT_EXIST",
            call<Any> { scenes.baseService().getSceneDetail(gid, manual.id, it as IResultCallback<NormalScene>) })
    }

    @Test
    fun aSceneRunsInTheCloudAndItsRunIsLogged() {
        val scene = save(NormalScene().apply { name = "Evening"; actions = listOf(lampOn(true)) })
        val done = AtomicReference<Any>()
        // fx.result adapts the fixture's slot to the callback type that the execute service
        // expects.
        scenes.executeService().executeSceneOnCloud(scene.id, fx.result(done))
        assertEquals(true, fx.await(done))
        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("lamp1").dps["1"])

        val logs = call<ExecuteLogList> { scenes.logService().getSceneLogInfoAll(gid, 0, Long.MAX_VALUE, 10, null, null, it) }
        // The log has one entry for this scene's id, with execResult 1.
        assertEquals(listOf(scene.id), logs.datas!!.map { it.ruleId })
        assertEquals(1, logs.datas!![0].execResult)
    }

    @Test
    fun disablingAnAutomationIsHeardOverMqttAndStopsItsRuns() {
        val auto = save(NormalScene().apply {
            name = "Night"; ruleGenre = SceneType.SCENE_TYPE_AUTOMATION.type; actions = listOf(lampOn(false))
        })
        val heard = AtomicReference<Any>()
        // The listener is registered before disabling, so the MQTT notice for the change is not
        // missed.
        scenes.executeService().registerDeviceMqttListener(object : SceneChangeCallback {
            override fun onAddScene(sceneId: String) {}
            override fun onUpdateScene(sceneId: String) {}
            override fun onDeleteScene(sceneId: String) {}
            override fun onEnableScene(sceneId: String) = heard.set("enable:$sceneId")
            override fun onDisableScene(sceneId: String) = heard.set("disable:$sceneId")
        })
        assertEquals(true, call<Boolean> { scenes.baseService().disableAutomation(auto.id, it) })
        assertEquals("disable:${auto.id}", fx.await(heard))
        val done = AtomicReference<Any>()
        scenes.executeService().executeSceneOnCloud(auto.id, fx.result(done))
        // After the disable, a cloud run of the automation is refused with RULE_DISABLED.
        assertEquals("error:RULE_DISABLED", fx.await(done))

        // Clears the slot so that the next await waits for the enable notice rather than reusing
        // the disable one.
        heard.set(null)
        assertEquals(true, call<Boolean> { scenes.baseService().enableAutomation(auto.id, it) })
        assertEquals("enable:${auto.id}", fx.await(heard))
    }
}
