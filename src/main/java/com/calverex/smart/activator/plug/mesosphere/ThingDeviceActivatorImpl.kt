/*
 * Keeps a process-wide list of activation listeners and starts the device configuration flow.
 * startAction records a start event with the page-count service, which is looked up once when the
 * object is first used, and then routes to the "config_device" page. The activation, panel and
 * room methods pass each event to every registered listener in the order the listeners were added.
 */
package com.calverex.smart.activator.plug.mesosphere

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.homepage.exposure.api.AbsPageCountService

internal object ThingDeviceActivatorImpl {

    /**
     * Listeners stay referenced until removeListener is called, and adding the same listener twice
     * makes it receive each event twice.
     */
    private var listenerList = mutableListOf<IThingDeviceActiveListener>()
    /**
     * This is null when no AbsPageCountService is registered, and then startAction only logs and
     * routes.
     */
    private var absCountService: AbsPageCountService? = null

    init {
        absCountService = MicroServiceManager
            .getInstance()
            .findServiceByInterface<AbsPageCountService>(AbsPageCountService::class.java.name)
    }
    /**
     * The bundle goes to the router unchanged, so null opens the page with no extras.
     */
    fun startAction(activity: Activity, bundle: Bundle? = null) {
        L.d("activator_page_count", "active_page_start_click = ${System.currentTimeMillis()}")
        absCountService?.processStart("active_page_start_click")
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "config_device", bundle))
    }

    fun addListener(callBack: IThingDeviceActiveListener) {
        if (listenerList.isEmpty()) {
            listenerList = mutableListOf()
        }
        listenerList.add(callBack)
    }

    /**
     * Only the first matching entry is removed.
     */
    fun removeListener(callBack: IThingDeviceActiveListener) {
        if (listenerList.isNotEmpty()) {
            listenerList.remove(callBack)
        }
    }

    /**
     * 设备激活成功，向各个监听者发出设备添加事件
     */
    fun activeDeviceSuccess(devIds: List<String?>?) {
        if (listenerList.isNotEmpty()) {
            L.d("thingActivator_", "activeDeviceSuccess listener size = ${listenerList.size}")
            listenerList.forEach {
                it.onDevicesAdd(devIds)
            }
        }
    }

    fun openDevicePanel(devId: String?) {
        if (listenerList.isNotEmpty()) {
            listenerList.forEach {
                it.onOpenDevicePanel(devId)
            }
        }
    }
    fun refreshRoomData() {
        if (listenerList.isNotEmpty()) {
            listenerList.forEach {
                it.onRoomDataUpdate()
            }
        }
    }
}
