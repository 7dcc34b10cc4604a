/*
 * Keeps the listeners told about the devices of the current relation (home). The first
 * registration starts observing relation shifts, and the last unregistration stops all observing.
 * follow moves a single home status listener to the new home and pushes its device list to every
 * listener. homeId is the shared state: 0 means no home is followed. Device additions reload the
 * home detail to find the new bean, while removals pass on only the id.
 */
package com.calverex.smart.bluet

import com.calverex.smart.api.MicroContext
import com.calverex.smart.bluet.api.BlueCommonService
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.thingmodule_annotation.ThingService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the current home (the relation service's): its device list goes to the listeners when it
 * loads and when the user shifts to another home; devices added to or removed from it one by one.
 */
@ThingService("com.calverex.smart.bluet.api.BlueCommonService")
class BlueCommonServiceImpl : BlueCommonService() {
    /**
     * A copy-on-write list lets the asynchronous callbacks iterate while listeners register or
     * unregister, without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<ThingCombineDeviceUpdateListener>()
    private var homeId = 0L

    /**
     * Looked up on each access and may be null, in which case observing and the current gid (then
     * 0) are skipped.
     */
    private val relation: AbsRelationService?
        get() = MicroContext.findServiceByInterface(AbsRelationService::class.java.name)

    private val relationObserver = object : OnRelationChangeObserver {
        override fun onRelationShift(currentGid: Long, currentName: String?) {
            follow(currentGid)
        }
    }

    private val statusListener = object : IThingHomeStatusListener {
        override fun onDeviceAdded(devId: String) {
            // Reloads the whole home detail to get the added device; a listener gets null if the
            // id is not in the reloaded list.
            loadHome(homeId) { home -> listeners.forEach { it.onDeviceAdd(home.deviceList?.find { d -> d.devId == devId }) } }
        }

        override fun onDeviceRemoved(devId: String) {
            listeners.forEach { it.onDeviceDelete(devId) }
        }

        override fun onGroupAdded(groupId: Long) {}

        override fun onGroupRemoved(groupId: Long) {}

        override fun onMeshAdded(meshId: String) {}
    }

    override fun registerCombineDeviceListener(listener: ThingCombineDeviceUpdateListener) {
        // The shift observer is registered only once, when the first listener joins.
        if (listeners.isEmpty()) {
            relation?.registerRelationShiftObserver(relationObserver)
        }
        listeners.addIfAbsent(listener)
        val gid = relation?.currentGid ?: 0L
        // If that home is already followed, only the new listener is sent its list; otherwise
        // follow switches homes and notifies every listener, the new one included. With no current
        // home (gid 0), nothing is sent.
        if (gid > 0 && gid == homeId) {
            loadHome(gid) { home -> listener.onFamilyDeviceListUpdate(gid, home.deviceList) }
        } else {
            follow(gid)
        }
    }

    override fun unregisterCombineDeviceListener(listener: ThingCombineDeviceUpdateListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            relation?.unregisterRelationShiftObserver(relationObserver)
            if (homeId > 0) ThingHomeSdk.newHomeInstance(homeId).unRegisterHomeStatusListener(statusListener)
            // Resetting to 0 makes the next registration follow the home again and reload it.
            homeId = 0
        }
    }

    private fun follow(gid: Long) {
        // Ignores "no home" and the home already followed, so a repeated shift does not register
        // the status listener twice.
        if (gid <= 0 || gid == homeId) return
        if (homeId > 0) ThingHomeSdk.newHomeInstance(homeId).unRegisterHomeStatusListener(statusListener)
        homeId = gid
        ThingHomeSdk.newHomeInstance(gid).registerHomeStatusListener(statusListener)
        // Drops an answer that arrives after a later switch, e.g. follow(5) then follow(7) before
        // home 5 loads: home 5's list is not sent.
        loadHome(gid) { home -> if (gid == homeId) listeners.forEach { it.onFamilyDeviceListUpdate(gid, home.deviceList) } }
    }

    private fun loadHome(gid: Long, then: (HomeBean) -> Unit) {
        ThingHomeSdk.newHomeInstance(gid).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) = then(bean)

            // Failures are ignored, so listeners simply get no update.
            override fun onError(errorCode: String?, errorMsg: String?) {}
        })
    }
}
