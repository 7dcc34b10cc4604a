/*
 * Makes a cloud mesh holding the given virtual lights, then links one light so the mesh controller
 * connects through it. homeWithMesh logs in, creates a home, waits for the cloud to create a BLE
 * mesh, and runs the mesh activator over the lights' uuid and mac until it finishes. It returns
 * the home id with the paired device ids. linkProxy needs one of those ids, so it runs after
 * pairing. It starts a BLE connect and pumps the main looper until the BLE plugin's mesh control
 * manager reports a connection.
 */
package com.calverex.sdk.ble.core.blemesh

import android.os.Looper
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean
import com.calverex.smart.android.blemesh.ble.IBleMeshController
import com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.sdk.bean.BleMeshBean
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import virtualdevices.VirtualDevice
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

/** Test helper: a new home whose BLE mesh, made in the cloud, holds the lights as the pairing screens provision them; gives the home and the lights' ids. */
fun CloudFixture.homeWithMesh(vararg lights: VirtualDevice): Pair<Long, List<String>> {
    registerAndLogin()
    val homeId = createHome("Flat", listOf("Hall")).homeId
    // made holds either the BleMeshBean or an "error:<code>" string, so a failed creation ends the
    // test with a ClassCastException at the cast below.
    val made = AtomicReference<Any>()
    PluginManager.service(IThingBlePlugin::class.java).bleMeshManager.createBleMesh(homeId, object : IThingResultCallback<BleMeshBean> {
        override fun onSuccess(result: BleMeshBean) = made.set(result)
        override fun onError(errorCode: String?, errorMessage: String?) = made.set("error:$errorCode")
    })
    val mesh = await(made) as BleMeshBean
    val done = AtomicReference<Any>()
    // Device ids are added in the order onSuccess fires, one per paired light; callers destructure
    // the list by that order.
    val paired = mutableListOf<String>()
    PluginManager.service(IThingBlueMeshPlugin::class.java).thingBlueMeshConfig.newActivator(ThingBlueMeshActivatorBuilder()
        .setBlueMeshBean(BlueMeshBean().apply { meshId = mesh.meshId })
        .setSearchDeviceBeans(lights.map { d -> SearchDeviceBean().apply { uuid = d.uuid; mac = d.mac } })
        .setThingBlueMeshActivatorListener(object : IThingBlueMeshActivatorListener {
            // onSuccess only collects the id and never sets done, so the wait ends on onFinish or
            // an error.
            override fun onSuccess(mac: String, deviceBean: DeviceBean) { paired.add(deviceBean.devId) }
            // An error stores a string, which fails the assertEquals below unless a later onFinish
            // overwrites it with true.
            override fun onError(mac: String, errorCode: String, errorMsg: String) = done.set("error:$errorCode")
            override fun onFinish() = done.set(true)
        })).startActivator()
    assertEquals(true, await(done))
    return homeId to paired
}

/** Links the light over BLE and runs the main looper until the mesh controller is connected through it (20 s at most). */
fun linkProxy(devId: String): IBleMeshController {
    val ble = PluginManager.service(IThingBlePlugin::class.java)
    ble.thingBleManager.connectBleDevice(listOf(BleConnectBuilder().setDevId(devId)))
    // A 20-second wall-clock deadline; isConnected is checked first, so an already connected
    // manager returns without pumping.
    val end = System.currentTimeMillis() + 20_000
    while (!ble.bleMeshControlManager.isConnected && System.currentTimeMillis() < end) {
        // idleFor moves the paused main looper's clock 100 ms ahead and runs the tasks due by
        // then, so the connect code's timers fire; the 5 ms sleep gives background threads real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
    // The manager is returned even on timeout, so callers must check isConnected themselves.
    return ble.bleMeshControlManager
}
