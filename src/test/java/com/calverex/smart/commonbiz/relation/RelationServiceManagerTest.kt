/*
 * Exercises the relation service against Homes, an injector written in the test, in place of the
 * SDK. Homes serves a settable home list and keeps the change listener the service registers. It
 * also records which gid the service asks it to watch. Each test starts from a logged-out service,
 * injects Homes, initialises it and registers an observer. The observer logs shifts and removals,
 * so the expected log shows both the events and their order.
 */
package com.calverex.smart.commonbiz.relation

import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.commonbiz.relation.api.IRelationInjector
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean
import com.calverex.smart.commonbiz.relation.api.listener.IRelationChangeListener
import com.calverex.smart.commonbiz.relation.api.listener.IRelationDeviceStatusChangeListener
import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The homes of the account, as the SDK would list them; changes are pushed by the test. */
class Homes : IRelationInjector {
    /**
     * This is mutable so a test can change what the next getRelationList call returns.
     */
    var list = listOf(home(1, "Flat"), home(2, "Cottage"))
    /**
     * Holds the listener the service registered. Tests call it to push a change, and null after
     * logout shows the service unregistered.
     */
    var changes: IRelationChangeListener? = null
    /**
     * Holds the gid last passed to reInject, or 0 after unInject.
     */
    var watched = 0L

    /**
     * Answers on the calling thread, which current() relies on.
     */
    override fun getRelationList(callback: IThingResultCallback<List<RelationBean>>) = callback.onSuccess(list)
    override fun registerRelationChangeListener(listener: IRelationChangeListener) { changes = listener }
    override fun unregisterRelationChangeListener(listener: IRelationChangeListener) { changes = null }
    override fun reInject(gid: Long, listener: IRelationDeviceStatusChangeListener) { watched = gid }
    override fun unInject(listener: IRelationDeviceStatusChangeListener) { watched = 0 }
    override fun onDestroy() {}

    companion object {
        fun home(id: Long, name: String) = RelationBean().apply { gid = id; this.name = name }
    }
}

@RunWith(RobolectricTestRunner::class)
class RelationServiceManagerTest {
    private val homes = Homes()
    private lateinit var service: AbsRelationService
    private val seen = mutableListOf<String>()

    /**
     * Order matters here. onLogout drops state left by the initializer's own setup, and Homes is
     * injected before initialize so the service works from these homes.
     */
    @Before
    fun start() {
        ThingHomeSdk.init(RuntimeEnvironment.getApplication(), "key", "secret")
        BizBundleInitializer.init(RuntimeEnvironment.getApplication(), { _, _ -> }, { })
        service = MicroContext.findServiceByInterface(AbsRelationService::class.java.name)!!
        service.onLogout()
        service.inject(homes)
        service.initialize()
        service.registerRelationShiftObserver(object : OnRelationChangeObserver {
            override fun onRelationShift(currentGid: Long, currentName: String) { seen += "shift $currentGid $currentName" }
            override fun onCurrentRelationRemoved(gid: Long, name: String, isDissolved: Boolean) { seen += "removed $gid" }
        })
    }

    /**
     * Calls with the flag set to false and reads got right after the call. This relies on the
     * answer arriving before the call returns.
     */
    private fun current(): String {
        var got = ""
        service.requestCurrentRelationInfo(object : OnCurrentSpaceGetter {
            override fun onCurrentFamilyInfoGet(currentGid: Long, currentName: String) { got = "$currentGid $currentName" }
            override fun onError(errorCode: String, error: String, relationBean: RelationBean) { got = "error $errorCode" }
        }, false)
        return got
    }

    @Test
    fun theFirstHomeBecomesCurrentAndAShiftIsKept() {
        assertEquals("1 Flat", current())
        assertEquals(1L, homes.watched)
        // Shifting notifies the observer and moves the watched gid from 1 to 2.
        service.shiftCurrentRelation(2, "Cottage")
        assertEquals("2 Cottage", current())
        assertEquals(2L, homes.watched)
        // The first entry comes from the first current() call settling on home 1.
        assertEquals(listOf("shift 1 Flat", "shift 2 Cottage"), seen)
    }

    @Test
    fun removingTheCurrentHomeMovesToTheNextOne() {
        // Makes home 1 current before it is removed.
        current()
        // The list shrinks before the removal is pushed, so home 2 is the only home left to move
        // to.
        homes.list = listOf(Homes.home(2, "Cottage"))
        homes.changes!!.onRelationRemoved(1, true)
        assertEquals("2 Cottage", current())
        // The removal of the current home is reported first, then the shift to the next home.
        assertEquals(listOf("shift 1 Flat", "removed 1", "shift 2 Cottage"), seen)
    }

    @Test
    fun logoutForgetsTheCurrentHome() {
        current()
        BizBundleInitializer.onLogout(RuntimeEnvironment.getApplication())
        // Logout resets the current gid to 0 and unregisters the change listener from Homes.
        assertEquals(0L, service.currentGid)
        assertEquals(null, homes.changes)
    }
}
