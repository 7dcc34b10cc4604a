/*
 * Puts a home of four devices into the data manager, fills the Matter bean cache for three of
 * them, and has virtual MatterNode instances on FABRIC answer for nodes 17 and 42. It then checks
 * how the connect layer follows reachability. Resolving a node goes through ResolveTaskManager,
 * keyed by the controller id 0xABC and the node id, and needs a controller set on
 * ChipControllerManager. Device update events from the event bus are collected as "gateway/devId"
 * strings. The teardown clears every singleton the tests touch and closes both nodes.
 */
package com.calverex.sdk.matter.presenter.connect

import chip.devicecontroller.ChipDeviceController
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.ThingDevicePlugin
import com.calverex.sdk.home.ThingHomeDataManager
import com.calverex.sdk.matter.ThingMatterDevicePlugin
import com.calverex.sdk.matterlib.ChipControllerManager
import com.calverex.sdk.matterlib.CodecUtil
import com.calverex.sdk.matterlib.ConnectedNodeManager
import com.calverex.sdk.matterlib.MatterDeviceBeanCache
import com.calverex.sdk.matterlib.ResolveTaskManager
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.interior.device.bean.DeviceRespBean
import com.calverex.smart.interior.event.DevUpdateEventModel
import com.calverex.smart.interior.mqtt.ThingMqttChannel
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import virtualdevices.MatterNode

/** A Matter bridge and its bridged lamp, and a sensor kept by a gateway, on the controller's fabric: the Matter plugin follows them. */
@RunWith(RobolectricTestRunner::class)
class MatterConnectTest {
  /**
   * The bridge node answers for node 17, which backs bridge1 and its bridged lamp "17-v-3". The
   * sensor node answers for node 42; node 5 of gw1 has no MatterNode.
   */
  private val bridge = MatterNode(FABRIC, 17)
  private val sensor = MatterNode(FABRIC, 42)
  private val updates = CopyOnWriteArrayList<String>()
  /**
   * Marked as unused because only the event bus calls onEvent.
   */
  private val subscriber = object {
    @Suppress("unused")
    fun onEvent(event: DevUpdateEventModel) { updates.add("${event.gatewayId}/${event.devId}") }
  }

  /**
   * A gateway, when given, becomes the communication node; without one, communication stays null.
   */
  private fun device(devId: String, topo: String?, nodeId: String, gateway: String? = null) = DeviceBean().apply {
    this.devId = devId
    deviceTopo = topo
    this.nodeId = nodeId
    communication = gateway?.let { DeviceRespBean.CommunicationModule().apply { communicationNode = it } }
  }

  @Before
  fun setUp() {
    PluginManager.registerComponent(ThingDevicePlugin::class.java)
    // Controller id 0xABC must match the id used to build resolve keys in connect.
    ChipControllerManager.getInstance().deviceController = ChipDeviceController(FABRIC, 0xABCL)
    ThingHomeDataManager.getInstance().putHome(HomeBean().apply {
      homeId = 7
      deviceList = mutableListOf(device("bridge1", "bridge", "17"), device("lamp1", "bridged", "17-v-3", "bridge1"),
        device("gw1", null, "5"), device("sensor1", null, "42"))
    })
    MatterDeviceBeanCache.getInstance().putMatterDeviceBean(ThingMatterDeviceBean("bridge1", FABRIC, 17, true, true))
    MatterDeviceBeanCache.getInstance().putMatterDeviceBean(ThingMatterDeviceBean("gw1", FABRIC, 5, false, true))
    MatterDeviceBeanCache.getInstance().putMatterDeviceBean(ThingMatterDeviceBean("sensor1", FABRIC, 42, true, false))
    ThingSmartSdk.getEventBus().register(subscriber)
  }

  @After
  fun tearDown() {
    ThingSmartSdk.getEventBus().unregister(subscriber)
    GatewayOnlineStatusMonitor.INSTANCE.clear()
    ConnectBridgeDeviceManager.INSTANCE.bridgeSubDeviceOnlineList.clear()
    ConnectedNodeManager.getInstance().clear()
    MatterDeviceBeanCache.getInstance().clear()
    ChipControllerManager.getInstance().deviceController = null
    ThingHomeDataManager.getInstance().clear()
    bridge.close()
    sensor.close()
  }

  /**
   * Queues a resolve for the node and dispatches it at once; with a controller set, this reaches
   * the MatterNode for that id.
   */
  private fun connect(nodeId: Long) {
    ResolveTaskManager.getInstance().addResolveTask(CodecUtil.buildResolveKey(0xABC, nodeId))
    ResolveTaskManager.getInstance().dispatchResolveTasks()
  }

  @Test
  fun aBridgeComingOnlineHasItsBridgedLampsReachabilityFollowed() {
    // The bridge marks the lamp reachable before any session with the bridge exists.
    bridge.set(3, 57, 17, true)
    ConnectBridgeDeviceManager.INSTANCE.queryReachableStatus("bridge1")
    assertEquals("an offline bridge is not read", listOf<String>(), updates)

    connect(17)
    // Once the session is open, exactly one event arrives for lamp1 through bridge1.
    assertEquals("the session with the bridge follows its lamp", listOf("bridge1/lamp1"), updates)
    ConnectBridgeDeviceManager.INSTANCE.queryReachableStatus("lamp1")
    assertEquals("no news, no event", 1, updates.size)

    // Setting the value to false removes lamp1 from the online list and sends a second event for
    // it.
    bridge.set(3, 57, 17, false)
    assertFalse("lamp1" in ConnectBridgeDeviceManager.INSTANCE.bridgeSubDeviceOnlineList)
    assertEquals(listOf("bridge1/lamp1", "bridge1/lamp1"), updates)
  }

  @Test
  fun aGatewayGoingOfflineHasItsMatterDevicesFoundAgain() {
    // The plugin is created before any MQTT message is sent, and the checks below rely on it
    // handling them.
    ThingMatterDevicePlugin()
    // A null meshId is written as JSON null, and any other value as a quoted string.
    fun mqtt(devId: String, meshId: String?, status: Int) = ThingMqttChannel.getInstance().onMessage("smart/mb/in/$devId",
      """{"protocol":1,"data":{"devId":"$devId","meshId":${meshId?.let { "\"$it\"" }},"connectStatus":$status}}""")
    mqtt("sensor1", "gw1", 1)
    assertTrue(MatterDeviceBeanCache.getInstance().getMatterDeviceBean("sensor1").isCloudOnline)
    // The message marks sensor1 as online in the cloud, but the phone has no session with it yet.
    assertFalse(ConnectedNodeManager.getInstance().isDeviceOnline("sensor1"))

    // Once its gateway reports offline, sensor1 is resolved directly and gets a local session.
    mqtt("gw1", null, 0)
    assertTrue("the phone holds a session with the sensor", ConnectedNodeManager.getInstance().isDeviceOnline("sensor1"))
  }

  @Test
  fun aNodeQueuedBeforeTheControllerExistsIsFoundOnceItDoes() {
    ChipControllerManager.getInstance().deviceController = null
    // With no controller the task cannot run, so it stays queued.
    connect(42)
    assertFalse(ConnectedNodeManager.getInstance().isDeviceOnline("sensor1"))
    ChipControllerManager.getInstance().deviceController = ChipDeviceController(FABRIC, 0xABCL)
    // Dispatching again after the controller exists runs the task that was kept.
    ResolveTaskManager.getInstance().dispatchResolveTasks()
    assertTrue("the node queued without a controller is resolved", ConnectedNodeManager.getInstance().isDeviceOnline("sensor1"))
  }

  private companion object {
    const val FABRIC = 1L
  }
}
