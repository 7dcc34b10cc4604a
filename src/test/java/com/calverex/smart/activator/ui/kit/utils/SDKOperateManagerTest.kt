/*
 * Exercises SDKOperateManager's home operations against the test cloud: mesh lookup-or-create,
 * room membership, and binding devices to a home. Each test instance logs in and builds a fresh
 * home with two rooms and one lamp in its init block, then loads that home's detail so tests can
 * read its id and rooms. Every callback writes into an AtomicReference that fixture.await drains
 * by running the main looper, and failures are recorded as "error:" plus the code so they can be
 * compared as values.
 */
package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.SigMeshBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.loginForPairing
import java.util.concurrent.atomic.AtomicReference

/** The pairing pages' home operations: a home's mesh networks (made once, then reused) and its rooms' devices. */
@RunWith(RobolectricTestRunner::class)
class SDKOperateManagerTest {
    private val fixture = CloudFixture()
    /**
     * Filled in init, so JUnit's new instance per test gives each test its own home.
     */
    private val home: HomeBean

    init {
        fixture.loginForPairing()
        val created = fixture.createHome("Flat", listOf("Hall", "Kitchen"))
        fixture.cloud.addDevice(created.homeId, "lamp1", "Lamp", "vd0bulb0002", mapOf("1" to true))
        val loaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(created.homeId).getHomeDetail(fixture.home(loaded))
        home = fixture.await(loaded) as HomeBean
    }

    @After
    fun stop() = fixture.stop()

    /**
     * Generic result callback for the mesh calls; success stores the bean and failure stores a
     * string, so either outcome fills the slot and ends the wait.
     */
    private fun <T> result(slot: AtomicReference<Any>) = object : IThingResultCallback<T> {
        override fun onSuccess(result: T) = slot.set(result)
        override fun onError(errorCode: String, errorMessage: String) = slot.set("error:$errorCode")
    }

    @Test
    fun aHomesMeshIsCreatedOnceAndThenReused() {
        val first = AtomicReference<Any>()
        SDKOperateManager.queryAndCreateMeshNetwork(home.homeId, result<BlueMeshBean>(first))
        val mesh = fixture.await(first) as BlueMeshBean
        val again = AtomicReference<Any>()
        // The second call must find the mesh made by the first and return the same meshId instead
        // of making another.
        SDKOperateManager.queryAndCreateMeshNetwork(home.homeId, result<BlueMeshBean>(again))
        assertEquals(mesh.meshId, (fixture.await(again) as BlueMeshBean).meshId)

        val sig = AtomicReference<Any>()
        SDKOperateManager.queryAndCreateSigMeshNetwork(home.homeId, result<SigMeshBean>(sig))
        val sigMesh = fixture.await(sig) as SigMeshBean
        assertNotEquals(mesh.meshId, sigMesh.meshId)
        // A home loaded afresh asks the cloud, which now holds both networks.
        val reloaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(home.homeId).getHomeDetail(fixture.home(reloaded))
        val detail = fixture.await(reloaded) as HomeBean
        // Exactly one entry in each list shows that the repeated call created nothing new and that
        // the SIG mesh is kept apart from the other one.
        assertEquals(listOf(mesh.meshId), detail.meshList.map { it.meshId })
        assertEquals(listOf(sigMesh.meshId), detail.sigMeshList.map { it.meshId })
    }

    @Test
    fun devicesAreMovedIntoARoomAndTakenOut() {
        val kitchen = home.rooms.first { it.name == "Kitchen" }
        val added = AtomicReference<Any>()
        SDKOperateManager.addDeviceListToSubRelation(kitchen.roomId, listOf("lamp1"), fixture.result(added))
        assertEquals(true, fixture.await(added))
        assertEquals("Kitchen", SDKOperateManager.getDeviceSubRelationBean("lamp1")?.name)
        val removed = AtomicReference<Any>()
        SDKOperateManager.deleteDeviceSubRelation(kitchen.roomId, "lamp1", fixture.result(removed))
        assertEquals(true, fixture.await(removed))
        assertNull(SDKOperateManager.getDeviceSubRelationBean("lamp1"))
        val missing = AtomicReference<Any>()
        // Removing a device id the cloud does not know fails with DEVICE_NOT_EXIST rather than
        // succeeding silently.
        SDKOperateManager.deleteDeviceSubRelation(kitchen.roomId, "nope", fixture.result(missing))
        assertEquals("error:DEVICE_NOT_EXIST", fixture.await(missing))
    }

    @Test
    fun newlyPairedDevicesAreBoundToTheHomeChosen() {
        val office = fixture.createHome("Office", listOf("Desk")).homeId
        val bound = AtomicReference<Any>()
        SDKOperateManager.bindDeviceToRelation(office, listOf("lamp1"), fixture.result(bound))
        assertEquals(true, fixture.await(bound))
        val loaded = AtomicReference<Any>()
        ThingHomeSdk.newHomeInstance(office).getHomeDetail(fixture.home(loaded))
        // The office home starts with no devices, so after binding it must list only lamp1.
        assertEquals(listOf("lamp1"), (fixture.await(loaded) as HomeBean).deviceList.map { it.devId })
    }
}
