/*
 * Turns home-list device and group card clicks and exposures into analytics events sent through
 * StatUtil. Both public save methods look up the card's uid in the device data service's map. They
 * derive online and BLE-online flags from the HomeItemUIBean, strip the uid prefix to get the id,
 * and pass everything to a private builder that fills a string map of event params. exposeTrack
 * defers the exposure save by EXPOSURE_THRESHOLD ms on a Handler bound to a shared looper, so the
 * save runs on that looper's thread, and any earlier pending save is dropped first.
 */
package com.calverex.smart.home.adv.api

import android.os.Handler
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.BleOnlineStatus
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.homepage.utils.StatUtil
import com.calverex.smart.sdk.bean.ProductBean

class ExposureTracker {
    /**
     * Looked up on first use and treated as possibly null everywhere, so with no service the save
     * methods find no bean and return after logging.
     */
    private val deviceDataService by lazy {
        serviceOf(AbsDeviceDataService::class)
    }
    /**
     * Used only by getRelationId; with no service the homeId param falls back to 0.
     */
    private val deviceListService by lazy {
        serviceOf(AbsDeviceListService::class)
    }
    /**
     * Runs the delayed exposure saves on the shared looper for TAG, so all exposeTrack calls on
     * this instance share one queue.
     */
    private val handler = Handler(ThreadEnv.getShareLooper(TAG))

    /**
     * 保存点击卡片事件数据
     */
    fun clickSaveEventData(
        position: Int, uid: String, interactionType: InteractionType, listType: ListType,
        roomId: Long? = null, modeType: ModeType, quickDpCount: Int? = null, dpId: String? = null
    ) {
        // The map is keyed by the prefixed uid, such as "dev-abc", so the lookup uses uid while
        // the event carries the stripped deviceId.
        val data = deviceDataService?.getDataApi()?.getDataContainer()?.getMap()
        val bean = data?.get(uid)
        val deviceId = removeHomePrefix(uid)
        if (bean == null) {
            L.e(TAG, "clickSaveEventData bean is null, uid: $uid, deviceId: $deviceId")
            return
        }
        // The 1/0 online flag is later written inverted as is_offline.
        val online = isDeviceOnline(bean, isBleAndXActivation(bean))
        val isOnline = if (online) { 1 } else { 0 }
        // Maps BLE status to 1 for online, 0 for offline and -1 for any other status such as
        // INVISIBLE; -1 leaves is_ble_offline out of the event.
        val isBleOnline = when (bean.bleOnlineStatus) {
            BleOnlineStatus.BLE_ONLINE -> {
                1
            }

            BleOnlineStatus.BLE_OFFLINE -> {
                0
            }

            else -> {
                -1
            }
        }
        // Only dev- and group- uids are reported; a uid with any other prefix passes the bean
        // check but sends nothing.
        if (uid.startsWith("dev-")) {
            // The virtual flag and product fields come from the cached device; if it is not
            // cached, the event goes out with is_simulation_device "0" and no product fields.
            val device = deviceDataService?.getDataApi()?.getCachedDeviceById(deviceId)
            clickExpose(
                position,
                deviceId,
                bean.isGroup,
                device?.isVirtual ?: false,
                interactionType.getType(),
                listType.getType(),
                roomId,
                modeType,
                quickDpCount,
                dpId,
                isOnline = isOnline,
                isBleOnline = isBleOnline,
                productBean = device?.productBean
            )
        } else if (uid.startsWith("group-")) {
            // Groups are always reported as non-virtual and without product fields.
            clickExpose(
                position,
                deviceId,
                bean.isGroup,
                false,
                interactionType.getType(),
                listType.getType(),
                roomId,
                modeType,
                quickDpCount,
                dpId,
                isOnline = isOnline,
                isBleOnline = isBleOnline,
            )
        }
    }

    /**
     * 保存曝光卡片事件数据
     */
    fun exposeSaveEventData(
        position: Int, uid: String, listType: ListType, roomId: Long? = null, modeType: ModeType,
        quickDpCount: Int? = null
    ) {
        val data = deviceDataService?.getDataApi()?.getDataContainer()?.getMap()
        val bean = data?.get(uid)
        val deviceId = removeHomePrefix(uid)
        if (bean == null) {
            L.e(TAG, "clickSaveEventData bean is null, uid: $uid, deviceId: $deviceId")
            return
        }
        val online = isDeviceOnline(bean, isBleAndXActivation(bean))
        val isOnline = if (online) { 1 } else { 0 }
        val isBleOnline = when (bean.bleOnlineStatus) {
            BleOnlineStatus.BLE_ONLINE -> {
                1
            }

            BleOnlineStatus.BLE_OFFLINE -> {
                0
            }

            else -> {
                -1
            }
        }
        // Same prefix split as the click path, but it ends in expose, which sends the exposure
        // event and has no dp_id or interaction_type.
        if (uid.startsWith("dev-")) {
            val device = deviceDataService?.getDataApi()?.getCachedDeviceById(deviceId)
            expose(
                position,
                deviceId,
                bean.isGroup,
                device?.isVirtual ?: false,
                listType,
                roomId,
                modeType,
                quickDpCount,
                isOnline = isOnline,
                isBleOnline = isBleOnline,
                productBean = device?.productBean
            )
        } else if (uid.startsWith("group-")) {
            expose(
                position,
                deviceId,
                bean.isGroup,
                false,
                listType,
                roomId,
                modeType,
                quickDpCount,
                isOnline = isOnline,
                isBleOnline = isBleOnline,
            )
        }
    }

    /**
     * Takes interactionType and listType already converted to strings, unlike expose, which
     * converts listType itself.
     */
    private fun clickExpose(
        position: Int,
        id: String,
        group: Boolean,
        isVirtual: Boolean,
        interactionType: String,
        listType: String,
        roomId: Long? = null,
        modeType: ModeType,
        quickDpCount: Int? = null,
        dpId: String? = null,
        isOnline: Int,
        isBleOnline: Int,
        productBean: ProductBean? = null
    ) {

        // Absent optional values such as roomId, quickDpCount or dpId are still stored, as keys
        // mapped to null.
        val hashMap = HashMap<String, String?>().apply {
            this[EP_HOME_ID] = getRelationId().toString()
            this[EP_POSITION] = position.toString()
            // Exactly one of devid or group_id is set, chosen by the bean's isGroup and not by the
            // uid prefix.
            this[if (group) EP_GROUP_ID else EP_DEV_ID] = id
            this[EP_VIRTUAL_DEVICE] = if (isVirtual) "1" else "0"
            this[EP_LIST_TYPE] = listType
            this[EP_ROOM_ID] = roomId?.toString()
            this[EP_MODE_TYPE] = modeType.getType()
            this[EP_QUICK_DP_COUNT] = quickDpCount?.toString()
            this[EP_DP_ID] = dpId
            this[EP_INTERACTION_TYPE] = interactionType
            // Stored inverted: isOnline 1 gives is_offline "0", and 0 gives "1"; a negative value
            // would leave the key out.
            if (isOnline >= 0) {
                this[EP_IS_DEV_OFFLINE] = if (isOnline == 0) "1" else "0"
            }
            // For example, BLE_OFFLINE gives isBleOnline 0 and so is_ble_offline "1"; -1 skips the
            // key.
            if (isBleOnline >= 0) {
                this[EP_IS_DEV_BLE_OFFLINE] = if (isBleOnline == 0) "1" else "0"
            }
            productBean?.let {
                this[EP_PRODUCT_ID] = it.id
                this[EP_CATEGORY_2] = it.category
                this[EP_CATEGORY_3] = it.categoryCode
                // uiid is added only when the product has uiInfo.
                if (it.uiInfo != null) {
                    this[EP_UI_ID] = it.uiInfo.ui
                }

            }
        }
        StatUtil.setStatEvent(EVENT_CLIENT_DEVICE_CARD_CLICK_EVENT, hashMap)
        L.d(TAG, "click: $hashMap")
    }

    private fun expose(
        position: Int,
        id: String,
        group: Boolean,
        isVirtual: Boolean,
        listType: ListType,
        roomId: Long? = null,
        modeType: ModeType,
        quickDpCount: Int? = null,
        isOnline: Int,
        isBleOnline: Int,
        productBean: ProductBean? = null
    ) {

        // Builds the same map as clickExpose, minus dp_id and interaction_type, and sends it under
        // the exposure event name.
        val hashMap = HashMap<String, String?>().apply {
            this[EP_HOME_ID] = getRelationId().toString()
            this[EP_POSITION] = position.toString()
            this[if (group) EP_GROUP_ID else EP_DEV_ID] = id
            this[EP_VIRTUAL_DEVICE] = if (isVirtual) "1" else "0"
            this[EP_LIST_TYPE] = listType.getType()
            this[EP_ROOM_ID] = roomId?.toString()
            this[EP_MODE_TYPE] = modeType.getType()
            this[EP_QUICK_DP_COUNT] = quickDpCount?.toString()
            if (isOnline >= 0) {
                this[EP_IS_DEV_OFFLINE] = if (isOnline == 0) "1" else "0"
            }
            if (isBleOnline >= 0) {
                this[EP_IS_DEV_BLE_OFFLINE] = if (isBleOnline == 0) "1" else "0"
            }
            productBean?.let {
                this[EP_PRODUCT_ID] = it.id
                this[EP_CATEGORY_2] = it.category
                this[EP_CATEGORY_3] = it.categoryCode
                if (it.uiInfo != null) {
                    this[EP_UI_ID] = it.uiInfo.ui
                }

            }
        }
        StatUtil.setStatEvent(EVENT_CLIENT_DEVICE_CARD_EXPOSE_EVENT, hashMap)
        L.d(TAG, "expose: $hashMap")
    }

    /**
     * Returns the current relation id, or 0 when the service or any link of the call chain is
     * null.
     */
    private fun getRelationId(): Long {
        return deviceListService?.getDeviceListConfig()?.getRelationManager()?.relationId() ?: 0L
    }

    /**
     * True only when bleXDeviceStatus is exactly 1; null or any other value counts as not
     * activated.
     */
    private fun isBleAndXActivation(bean: HomeItemUIBean): Boolean {
        if (bean.bleXDeviceStatus != null) {
            if (bean.bleXDeviceStatus == 1) {
                return true
            }
        }
        return false
    }

    /**
     * 设备在线情况
     */
    private fun isDeviceOnline(data: HomeItemUIBean, isBleAndXActivation: Boolean): Boolean {
        // Online when BLE reports online without activation, when activated and the bean is
        // online, or when BLE is INVISIBLE and the bean is online; for example, BLE_OFFLINE with
        // isOnline true and no activation is offline.
        return if (data.bleOnlineStatus == BleOnlineStatus.BLE_ONLINE && !isBleAndXActivation) {
            true
        } else if (isBleAndXActivation && data.isOnline) {
            true
        } else if (data.bleOnlineStatus == BleOnlineStatus.INVISIBLE && data.isOnline) {
            true
        } else {
            false
        }
    }


    /**
     * Strips the first matching prefix: "dev-abc" becomes "abc", "group-42" becomes "42", and any
     * other text is returned unchanged.
     */
    private fun removeHomePrefix(text: String): String {
        return if (text.startsWith("dev-")) {
            text.substring(4)
        } else if (text.startsWith("group-")) {
            text.substring(6)
        } else {
            text
        }
    }

    /**
     * Reports the exposure after [EXPOSURE_THRESHOLD] ms; a newer call cancels the pending one.
     */
    fun exposeTrack(
        position: Int,
        uid: String,
        listType: ListType,
        roomId: Long? = null,
        modeType: ModeType,
        quickDpCount: Int? = null
    ) {
        // Clears every pending callback and message on this handler, not only the previous
        // exposure runnable.
        stopTracking()
        val runnable = {
            exposeSaveEventData(position, uid, listType, roomId, modeType, quickDpCount)
        }
        // The save runs after the delay and reads device state as it is then, not as it was when
        // exposeTrack was called.
        handler.postDelayed(runnable, EXPOSURE_THRESHOLD)
    }

    private fun stopTracking() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val TAG = "ExposureTracker"
        const val EP_HOME_ID = "homeId"
        const val EP_DEV_ID = "devid"
        const val EP_GROUP_ID = "group_id"
        const val EP_VIRTUAL_DEVICE = "is_simulation_device"
        const val EP_LIST_TYPE = "list_type"
        const val EP_ROOM_ID = "room_id"
        const val EP_MODE_TYPE = "mode_type"
        const val EP_QUICK_DP_COUNT = "quick_dp_count"
        const val EP_IS_DEV_OFFLINE = "is_offline"
        const val EP_IS_DEV_BLE_OFFLINE = "is_ble_offline"
        const val EP_POSITION = "position"
        const val EP_DP_ID = "dp_id"
        const val EP_INTERACTION_TYPE = "interaction_type"
        const val EP_PRODUCT_ID = "product_id"
        const val EP_UI_ID = "uiid"
        const val EP_CATEGORY_2 = "category_code_2"
        const val EP_CATEGORY_3 = "category_code_3"
        const val EVENT_CLIENT_DEVICE_CARD_EXPOSE_EVENT = "thing_Xrf4tlmgZLLfbejUMTbAZ8LYDcZEsSd9"
        const val EVENT_CLIENT_DEVICE_CARD_CLICK_EVENT = "thing_ARuKZSoF6ffydaiNC12jGZNhbwh6fI5G"

        /**
         * Delay in milliseconds, 3000, before a tracked exposure is saved.
         */
        const val EXPOSURE_THRESHOLD = 3000L
    }
}
