/*
 * Keeps one IDeviceListChangeCallback supplied with the current home's device list. start
 * registers an async family-detail observer, a home-switch observer and a home-status listener on
 * the current IThingHome, and first pushes any cached home. stop removes all three and resets
 * state so start can run again. Every update passes through homeDataChanged, which puts the new
 * HomeBean into one shared HomeBeanWrapper and hands that same wrapper to the callback.
 */
package com.calverex.smart.bluet.family

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.bluet.api.IDeviceListChangeCallback
import com.calverex.smart.bluet.api.IDeviceListManager
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnAsyncFamilyDetailObserver
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailCloudObserver
import com.calverex.smart.commonbiz.api.family.OnFamilyDetailExObserver
import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.ThingSdk
import java.util.Objects

class FamilyDeviceListManager : IDeviceListManager {
    /**
     * While this is null, homeDataChanged ignores updates and leaves the wrapper unchanged.
     */
    var callback: IDeviceListChangeCallback? = null
    /**
     * Stops a second start from registering the observers twice. stop clears it.
     */
    private var started = false

    //当前Home的ThingHome接口，用于注册家庭状态回调
    private var thingHome: IThingHome? = null

    private val service: AbsFamilyService by lazy {
        MicroContext.findServiceByInterface<AbsFamilyService>(
            AbsFamilyService::class.java.name
        )
    }

    /**
     * A single wrapper is reused for every update, so anyone holding it sees the newest HomeBean.
     * requireNonNull throws if the service lookup gave null.
     */
    private val dataSource: HomeBeanWrapper by lazy {
        HomeBeanWrapper(null, Objects.requireNonNull(service))
    }

    //region notify callbacks

    private val familyShiftObserver: OnFamilyChangeObserver by lazy {
        // On a home switch, the status listener moves from the old IThingHome to the new one.
        // Unregistering first keeps it from staying attached to the previous home. The homeId and
        // homeName are not read.
        OnFamilyChangeObserver { homeId, homeName ->
            val th = thingHome
            th?.unRegisterHomeStatusListener(homeStatusListener)
            thingHome = service.thingHome
            thingHome?.registerHomeStatusListener(homeStatusListener)
        }
    }
    /**
     * Lazy so that the same instance is registered and later unregistered.
     */
    private val homeStatusListener by lazy {
        HomeStatusListener(this)
    }

    private val familyCacheObserver: OnFamilyDetailExObserver by lazy {
        object : OnFamilyDetailExObserver {
            override fun onGetCurrentFamilyDetail(homeBean: HomeBean) {

            }

            /**
             * Locally cached details count only when offline, so they don't replace cloud data
             * while the network is up.
             */
            override fun onGetCurrentFamilyDetailFromLocal(homeBean: HomeBean) {
                if (!NetworkUtil.networkAvailable(ThingSdk.getApplication())) {
                    homeDataChanged(homeBean)
                }
            }
        }
    }
    private val asyncRemoteObserver: OnAsyncFamilyDetailObserver by lazy {
        // The flag is nullable, and only an explicit true is treated as cache. Null or false data
        // is forwarded at once, while cache data is forwarded only when the network is
        // unavailable.
        OnAsyncFamilyDetailObserver { homeBean, isFromLovalCache ->
            if (isFromLovalCache == true) {
                if (!NetworkUtil.networkAvailable(ThingSdk.getApplication())) {
                    homeDataChanged(homeBean)
                }
            } else {
                homeDataChanged(homeBean)
            }
        }
    }
    private val familyRemoteObserver: OnFamilyDetailCloudObserver =
        OnFamilyDetailCloudObserver { homeBean -> homeDataChanged(homeBean) }

    //endregion
    internal fun homeDataChanged(homeBean: HomeBean) {
        callback?.apply {
            dataSource.homeBean = homeBean
            this.onDeviceListChanged(dataSource)
        }
    }


    /**
     * Calls made while already started are ignored, including their callback argument.
     */
    override fun start(callback: IDeviceListChangeCallback?) {
        if (!started) {
            started = true
            thingHome = service.thingHome
            this.callback = callback
            if (service.getCurrentHomeBean() != null) {
                val homeBean = service.getCurrentHomeBean()
                // The current home bean is read a second time here, and !! throws if that second
                // read returns null.
                homeDataChanged(homeBean!!)
                L.i("FamilyDeviceListManager", " home cache to notify")
            } else {
                L.i("FamilyDeviceListManager", "no home cache")
            }
            L.d("FamilyDeviceListManager", "start")
            // Observers are registered after the cached push, so the callback gets the cache
            // before any remote update.
            service.registerAsyncFamilyDetailObserver(asyncRemoteObserver)
            service.registerFamilyShiftObserver(familyShiftObserver)
            thingHome?.registerHomeStatusListener(homeStatusListener)
        }
    }


    /**
     * Unregisters unconditionally, whether or not start ran. A null thingHome is skipped.
     */
    override fun stop() {
        service.unregisterAsyncFamilyDetailObserver(asyncRemoteObserver)
        service.unRegisterFamilyShiftObserver(familyShiftObserver)
        thingHome?.unRegisterHomeStatusListener(homeStatusListener)
        thingHome = null
        callback = null
        started = false
    }
}
