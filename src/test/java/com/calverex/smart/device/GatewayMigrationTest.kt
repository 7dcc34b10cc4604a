/*
 * Moves one gateway's devices to another through the migration manager against the simulated
 * cloud. Setup adds two gateways of the same product to a fresh home and loads the home detail.
 * The test checks support and the candidate targets, then starts a migration. Starting answers at
 * once with an in-progress status, while the final status arrives through a registered state
 * listener and can also be queried afterwards.
 */
package com.calverex.smart.device

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.device.migration.IMigratedStateListener
import com.calverex.smart.device.migration.bean.MigrationInfo
import com.calverex.smart.home.sdk.ThingHomeSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class GatewayMigrationTest {
    private lateinit var fx: CloudFixture
    private var gid = 0L

    @Before
    fun start() {
        fx = CloudFixture()
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), null, null)
        fx.registerAndLogin()
        gid = fx.createHome("Flat", listOf("Hall")).homeId
        fx.cloud.addDevice(gid, "gw1", "Old gateway", "g1", mapOf("1" to true))
        fx.cloud.addDevice(gid, "gw2", "New gateway", "g1", mapOf("1" to true))
        // Loads the home detail before any migration call.
        fx.await(AtomicReference<Any>().also { ThingHomeSdk.newHomeInstance(gid).getHomeDetail(fx.home(it)) })
    }

    @After
    fun stop() = fx.stop()

    /**
     * Waits on the fixture's listener; a failure comes back as "error:" plus its code.
     */
    private fun <T> ask(call: (com.calverex.smart.android.network.Business.ResultListener<T>) -> Unit): Any {
        val out = AtomicReference<Any>()
        call(fx.listener(out))
        return fx.await(out)
    }

    @Test
    fun aGatewayMigratesToAnotherAndTheStateIsPushed() {
        val migration = DeviceBusinessDataManager.getInstance().deviceMigrationManager
        assertEquals(true, ask<Boolean> { migration.isSupportedMigrationWithGwId("gw1", it) })
        // Only gw2 is offered as a target; the source gateway is not listed.
        assertEquals(listOf("gw2"), ask<ArrayList<String>> { migration.getEnableMigratedGatewayList("gw1", gid, it) })

        val pushed = AtomicReference<Any>()
        // The listener is added before the start call so that the pushed final status is not
        // missed.
        migration.addMigratedStateListener(IMigratedStateListener { pushed.set(it.status) })
        // The start call itself answers "migrating"; the outcome only comes later.
        assertEquals("migrating", (ask<MigrationInfo> { migration.startMigrateGateway("gw1", "gw2", gid, it) } as MigrationInfo).status)
        assertEquals("success", fx.await(pushed))
        // After the push, the stored state for gw1 reads "success" with gw2 as the target.
        assertEquals(listOf("success", "gw2"), (ask<MigrationInfo> { migration.getMigratedGwState("gw1", it) } as MigrationInfo).let { listOf(it.status, it.targetGwId) })
    }
}
