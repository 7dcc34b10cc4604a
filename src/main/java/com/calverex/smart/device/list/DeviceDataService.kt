/*
 * startRefresh resolves the current home id, and each load result reaches onHomeLoaded.
 * onHomeLoaded rebuilds the room tabs and a fresh card map, then calls follow to re-register push
 * listeners. Pushes arrive on CardUpdater, which calls update to remap a single card from the
 * SDK's cached DeviceBean. The cards map is guarded by synchronized(cards) and handed out only as
 * copies from getMap, while devices has its own lock.
 */
package com.calverex.smart.device.list

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.device.list.api.ListenerListFactory
import com.calverex.smart.device.list.api.OnDataMapperListener
import com.calverex.smart.device.list.api.bean.DeviceListData
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDataContainer
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.data.IDeviceMapper
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.ext.removeHomePrefix
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.ui.IDeviceListRefreshAction
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.interior.api.IAppDpParserPlugin
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.thingmodule_annotation.ThingService

/**
 * The home device list: the current home's devices from the cloud, one card each under the uid
 * "dev-ID", in the home's order; the home's rooms are its tabs. Data-point and online pushes
 * update the cards, and each mapping run reaches the mapper listeners.
 */
@ThingService("com.calverex.smart.device.list.api.service.AbsDeviceDataService")
class DeviceDataService : AbsDeviceDataService(), IDeviceDataApi, IDataContainer, IDeviceListRefreshAction,
    IDeviceMapper<DeviceBean> {

    /**
     * Keyed by UID_DEVICE plus the devId. A LinkedHashMap keeps cards in insertion order, and
     * getMap's copy preserves that order.
     */
    private val cards = LinkedHashMap<String, HomeItemUIBean>()
    /**
     * Replaced as a whole on each load; after a load, the first entry is an extra tab with an
     * empty name and the home's id as its relation.
     */
    private var rooms: List<IRoomUIBean> = emptyList()
    /**
     * The device instances currently registered for pushes, keyed by the ids passed to follow.
     */
    private val devices = HashMap<String, IThingDevice>()
    /**
     * Created on first access by ListenerListFactory.
     */
    private val mapperListeners by lazy(ListenerListFactory)

    override fun getDataApi(): IDeviceDataApi = this

    override fun getDataContainer(): IDataContainer = this

    /**
     * Returns a copy taken under the lock, so callers can iterate it while pushes replace cards.
     */
    override fun getMap(): Map<String, HomeItemUIBean> = synchronized(cards) { LinkedHashMap(cards) }

    override fun getCachedDeviceById(devId: String): DeviceBean? = ThingHomeSdk.getDataInstance().getDeviceBean(devId)

    override fun getDeviceListData(roomId: Long): DeviceListData {
        // ID_ALL_DEVICE keeps every card; any other roomId keeps only matching cards. Cards of
        // devices in no room carry roomId 0, so they show under the all-device id, or when 0 is
        // asked for.
        val list = getMap().values.filter { roomId == RoomUIBean.ID_ALL_DEVICE || it.roomId == roomId }
        return DeviceListData(rooms, list)
    }

    fun addOnDataMapperListener(listener: OnDataMapperListener<DeviceBean>) {
        mapperListeners.add(listener)
    }

    fun removeOnDataMapperListener(listener: OnDataMapperListener<DeviceBean>) {
        mapperListeners.remove(listener)
    }

    /** Loads the current home: from the SDK's cache, then (unless [isOnlyCache]) from the cloud. */
    override fun startRefresh(cache: Boolean, isOnlyCache: Boolean?) {
        // With no relation service or no current gid, it falls back to 0 and loads home 0.
        val gid = MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            ?.currentGid ?: 0L
        logDevList("refresh home $gid, cache:$cache, onlyCache:$isOnlyCache")
        val home = ThingHomeSdk.newHomeInstance(gid)
        // The cache load and the cloud load share this callback, so onHomeLoaded can run twice in
        // one refresh, and each run rebuilds everything. Errors are only logged and leave the
        // existing cards as they are.
        val callback = object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) = onHomeLoaded(bean)
            override fun onError(errorCode: String, errorMsg: String) = logDevList("home $gid not loaded: $errorCode")
        }
        if (cache) {
            home.getHomeLocalCache(callback)
        }
        // cache=true with isOnlyCache=true reads only the local cache. cache=true with isOnlyCache
        // null or false reads the cache and then the cloud. cache=false always goes to the cloud.
        if (!cache || isOnlyCache != true) {
            home.getHomeDetail(callback)
        }
    }

    private fun onHomeLoaded(home: HomeBean) {
        // A device listed in two rooms keeps the later room; a device listed in none falls back to
        // 0 below.
        val roomOf = HashMap<String, Long>()
        rooms = listOf(RoomUIBean().apply { setName(""); setRelationId(home.homeId.toString()) }) +
            home.rooms.orEmpty().map { room ->
                room.deviceList.orEmpty().forEach { roomOf[it.devId] = room.roomId }
                RoomUIBean().apply { setId(room.roomId); setName(room.name); setRelationId(home.homeId.toString()) }
            }
        // Snapshots the listeners, so the before, mapping and after callbacks of this run reach
        // the same set.
        val listeners = mapperListeners.toList()
        listeners.forEach { it.onBeforeDataMap() }
        val mapped = LinkedHashMap<String, HomeItemUIBean>()
        home.deviceList.orEmpty().forEach { device ->
            @Suppress("UNCHECKED_CAST")
            listeners.forEach { (it as OnDataMapperListener<DeviceBean>).onDataMapping(this, device) }
            // For example, devId abc gets the key dev-abc. A repeated devId overwrites its card
            // but keeps the earlier position.
            mapped[UID_DEVICE + device.devId] = map(device).apply { roomId = roomOf[device.devId] ?: 0L }
        }
        // The new map is built outside the lock and swapped in under it, so getMap sees either the
        // old set or the new one, never a half-filled map.
        synchronized(cards) {
            cards.clear()
            cards.putAll(mapped)
        }
        // Passes each key through removeHomePrefix to follow, after the swap, so pushes that
        // arrive afterwards find their cards in place.
        follow(mapped.keys.map { it.removeHomePrefix() })
        listeners.forEach { it.onDataMapped() }
    }

    /** A device's card: its name, icon, online state and switch. */
    override fun map(data: DeviceBean): HomeItemUIBean = HomeItemUIBean().apply {
        id = UID_DEVICE + data.devId
        title = data.name
        iconUrl = data.iconUrl
        // Comparing with true turns a null flag into false.
        isOnline = data.isOnline == true
        isShared = data.isShare == true
        // When the parser plugin gives no switch, or an empty list of switch dp ids, the card
        // keeps its defaults: status 0, type -9999 and null ids.
        val switch = PluginManager.service(IAppDpParserPlugin::class.java).update(data)?.switchDp
        if (switch != null && switch.getSwitchDpIds().isNotEmpty()) {
            switchStatus = switch.getSwitchStatus()
            switchType = switch.getSwitchType()
            switchDpIds = switch.getSwitchDpIds()
        }
    }

    /** Listens to the pushes of the listed devices only. */
    private fun follow(devIds: List<String>) {
        synchronized(devices) {
            // Destroys the old instances before clearing them, so a device that left the home no
            // longer pushes into update.
            devices.values.forEach { it.onDestroy() }
            devices.clear()
            devIds.forEach { devId ->
                devices[devId] = ThingHomeSdk.newDeviceInstance(devId).apply { registerDevListener(CardUpdater()) }
            }
        }
    }

    private fun update(devId: String, change: (DeviceBean) -> Unit) {
        // Returns when the SDK has no cached bean. Otherwise, change mutates the returned bean
        // before it is remapped.
        val device = getCachedDeviceById(devId) ?: return
        change(device)
        synchronized(cards) {
            // Skips devices that have no card. The new card copies the old roomId, because map
            // leaves it at 0.
            val old = cards[UID_DEVICE + devId] ?: return
            cards[UID_DEVICE + devId] = map(device).apply { roomId = old.roomId }
        }
        // Reached only when a card was replaced, since the returns inside the inline synchronized
        // block leave update itself. Only onDataMapped is called here.
        mapperListeners.forEach { it.onDataMapped() }
    }

    private inner class CardUpdater : IDevListener {
        /**
         * Merges the pushed JSON object's keys into dps. When dps is null, the merge is skipped
         * but the card is still remapped.
         */
        override fun onDpUpdate(devId: String, dpStr: String) =
            update(devId) { it.dps?.putAll(com.alibaba.fastjson.JSON.parseObject(dpStr)) }

        override fun onStatusChanged(devId: String, online: Boolean) = update(devId) { it.isOnline = online }

        /**
         * Drops the card without telling the mapper listeners. The device stays registered in
         * devices until the next follow.
         */
        override fun onRemoved(devId: String) {
            synchronized(cards) { cards.remove(UID_DEVICE + devId) }
        }

        override fun onNetworkStatusChanged(devId: String, status: Boolean) {}

        /**
         * Changes nothing on the bean; it just remaps the card from the cached bean as it now
         * stands.
         */
        override fun onDevInfoUpdate(devId: String) = update(devId) {}
    }

    companion object {
        /**
         * The prefix of every card key; map, onHomeLoaded and update all build their keys with it.
         */
        const val UID_DEVICE = "dev-"
    }
}
