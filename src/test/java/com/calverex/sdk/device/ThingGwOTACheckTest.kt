package com.calverex.sdk.device

import cloud.CloudPush
import com.alibaba.fastjson.JSON
import com.calverex.sdk.device.presnter.ThingGwOTACheck
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.concurrent.atomic.AtomicReference
import java.util.function.BiConsumer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThingGwOTACheckTest {
  private lateinit var fx: CloudFixture

  /** The gateway stand-in: sub-device "0a01" upgrades through the gateway (type 1), others not (type 0). */
  private val gateway = BiConsumer<String, String> { _, text ->
    val msg = JSON.parseObject(text)
    // The query sits under "data", and the sub-device's cid one level deeper, under "data" again.
    val query = msg.getJSONObject("data")
    // Only subdevCommType queries with protocol 64 are answered; any other message on the topic is
    // ignored.
    if (msg.getIntValue("protocol") == 64 && query.getString("reqType") == "subdevCommType") {
      val cid = query.getJSONObject("data").getString("cid")
      val answer = mapOf("reqType" to "subdevCommType", "data" to mapOf("cid" to cid, "type" to if (cid == "0a01") 1 else 0))
      // The answer goes out on gw1's outbound topic, which the app hears because of the listener
      // registered in setUp.
      CloudPush.publish("smart/device/out/gw1", JSON.toJSONString(mapOf("protocol" to 64, "data" to answer)))
    }
  }

  @Before
  fun start() {
    fx = CloudFixture()
    BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
    fx.registerAndLogin()
    val gid = fx.createHome("Flat", listOf("Hall")).homeId
    fx.cloud.addDevice(gid, "gw1", "Gateway", "g1", mapOf("1" to true))
    fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(gid).getHomeDetail(fx.home(it)) })
    // Subscribed before any check runs, so the first query already has an answerer.
    CloudPush.subscribe("smart/device/in/gw1", gateway)
    // The app hears the gateway's topic while it shows the gateway.
    ThingDevice("gw1").registerDevListener(null)
  }

  @After
  fun stop() {
    CloudPush.unsubscribe("smart/device/in/gw1", gateway)
    fx.stop()
  }

  private fun check(nodeId: String, gatewayId: String = "gw1"): Boolean {
    val result = AtomicReference<Any>()
    // The sub-device's devId is "sub-" plus the node id; parentId picks the gateway asked.
    val sub = DeviceBean().apply { devId = "sub-$nodeId"; parentId = gatewayId; this.nodeId = nodeId }
    ThingGwOTACheck.INSTANCE.check(sub) { result.set(it) }
    // The cast fails if the callback gives anything but a Boolean.
    return fx.await(result) as Boolean
  }

  @Test
  fun theGatewaySaysWhetherASubDeviceUpgradesThroughIt() {
    assertEquals(true, check("0a01"))
    assertEquals(false, check("0a02"))
    // A gateway that is not in the home's devices: plan B at once.
    assertEquals(false, check("0a01", "gw9"))
  }
}
