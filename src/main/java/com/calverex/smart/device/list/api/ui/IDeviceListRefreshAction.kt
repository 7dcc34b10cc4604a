package com.calverex.smart.device.list.api.ui

/**
 * refresh action in device list
 */
interface IDeviceListRefreshAction {

    /**
     * request refresh with type cache or network
     * @param cache true if want to refresh with cache, false if network
     * @param isOnlyCache if [cache] is true, [isOnlyCache] is true means want to refresh with cache without network
     */
    fun startRefresh(cache: Boolean, isOnlyCache: Boolean? = false)
}
