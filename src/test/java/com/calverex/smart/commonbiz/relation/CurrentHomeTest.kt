/*
 * Checks the current home through the relation service once BizBundleInitializer has injected the
 * SDK's homes. The first home created is current, and dismissing it makes the other home current.
 * Logging out in the test and in @After resets the service so no state carries between runs.
 */
package com.calverex.smart.commonbiz.relation

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.api.MicroContext
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean
import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter
import com.calverex.smart.home.sdk.ThingHomeSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicReference

/** The current home as the app keeps it: the relations that BizBundleInitializer injects are the SDK's homes. */
@RunWith(RobolectricTestRunner::class)
class CurrentHomeTest {
    private val fx = CloudFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        BizBundleInitializer.onLogout(app)
        fx.stop()
    }

    /**
     * Asks the service for the current relation with its flag set to true. It records either "gid
     * name" or "error code", then waits on the fixture for the answer.
     */
    private fun current(service: AbsRelationService): Any {
        val got = AtomicReference<Any>()
        service.requestCurrentRelationInfo(object : OnCurrentSpaceGetter {
            override fun onCurrentFamilyInfoGet(currentGid: Long, currentName: String) = got.set("$currentGid $currentName")
            override fun onError(errorCode: String, error: String, relationBean: RelationBean) = got.set("error $errorCode")
        }, true)
        return fx.await(got)
    }

    @Test
    fun theUsersFirstHomeIsCurrentAndADismissedOneGivesWayToTheNext() {
        fx.registerAndLogin()
        val flat = fx.createHome("Flat", listOf())
        val cottage = fx.createHome("Cottage", listOf())
        // Logging out and initialising again makes the service start over with the two homes
        // created just above.
        BizBundleInitializer.onLogout(app)
        BizBundleInitializer.init(app, { _, _ -> }, { })
        val service = MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
        assertEquals("${flat.homeId} Flat", current(service))

        val dismissed = AtomicReference<Any>()
        // The home is dismissed through the SDK, so the service's next answer must come from the
        // remaining home.
        ThingHomeSdk.newHomeInstance(flat.homeId).dismissHome(fx.result(dismissed))
        assertEquals(true, fx.await(dismissed))
        assertEquals("${cottage.homeId} Cottage", current(service))
    }
}
