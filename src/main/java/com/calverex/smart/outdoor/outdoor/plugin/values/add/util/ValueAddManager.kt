/*
 * Answers whether a device's value-added services, such as cloud storage or a SIM card, are still
 * in service, and supplies the purchase URL or mini-app id for them. A single SmartServiceInfoBean
 * is cached in valueAddDataInfo, and most queries read ability entries from it by key.
 * getValueAddData replaces that cache on every call, so any check that passes its own data also
 * changes what later cache-based queries see. Single-BLE devices, or devices the SDK cannot find,
 * skip the checks for the cloud-store and SIM-card keys; they count as in service and get empty
 * URLs.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add.util

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.outdoor.outdoor.plugin.values.add.HomeInvalidValueStyle
import com.calverex.smart.outdoor.outdoor.plugin.values.add.ValueStatusBean
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.DeviceValuesAddStatusBean
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.SmartServiceInfoBean
import com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService

object ValueAddManager {
    private const val TAG = "ValueAddManager"

    /**
     * Looked up through MicroContext on first access and reused afterwards.
     */
    private val valuesAddService by lazy {
        MicroContext.findServiceByInterface<ValuesAddService>(
            ValuesAddService::class.java.name
        )
    }

    /**
     * 增值服务开关、增值服务状态数据
     */
    var valueAddDataInfo: SmartServiceInfoBean? = null

    /**
     * 单点蓝牙设备（或找不到设备）时，云存和流量卡不做增值服务校验
     */
    private fun isNeedCheckAbility(abilityKey: String): Boolean {
        val deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(valueAddDataInfo?.devId)
        // A device id with no DeviceBean counts as single BLE, so a missing device also skips the
        // check.
        val isBleSignal = deviceBean?.isSingleBle ?: true
        return isBleSignal && (abilityKey == "outdoor_data_cloud_store"
                || abilityKey == "simcenter_card")
    }

    /**
     *  根据设备本地缓存的增值服务状态检查权益是否仍在服务期内
     */
    fun isInServer(devId: String, abilityKey: String = "outdoor_data_cloud_store"): Boolean {
        val deviceValuesAddLocalStatus = valuesAddService.getDeviceValuesAddLocalStatus(devId)
        L.d(TAG, "checkIsBleDevice deviceValuesAddLocalStatus=$deviceValuesAddLocalStatus")
        // A blank cached status yields null, and the overload below returns true for null.
        val result = if (deviceValuesAddLocalStatus.isNotBlank()) {
            JSON.parseObject(deviceValuesAddLocalStatus, SmartServiceInfoBean::class.java)
        } else {
            null
        }
        // Delegating also replaces valueAddDataInfo with the parsed bean.
        return isInServer(result, abilityKey)
    }

    /**
     *  检查传入数据中的增值服务权益是否仍在服务期内
     */
    fun isInServer(
        data: SmartServiceInfoBean?,
        abilityKey: String = "outdoor_data_cloud_store"
    ): Boolean {
        // This call caches data first, so isNeedCheckAbility below reads devId from this same
        // bean.
        val isPidHadVAS = getValueAddData(data, abilityKey)?.isPidHadVAS ?: false
        // An absent entry defaults to true, though isPidHadVAS is then false and the else branch
        // decides anyway.
        val inService = getValueAddData(data, abilityKey)?.inService ?: true
        L.i(TAG, "isInServer  inService=$inService,isPidHadVAS=$isPidHadVAS")
        // Example: isPidHadVAS true, device not single BLE and inService false gives false; if
        // either condition fails the result is true.
        return if (isPidHadVAS && !isNeedCheckAbility(abilityKey)) {
            inService
        } else {
            // 不支持增值服务时视为服务未到期
            true
        }
    }

    private fun getValueAddInfoItem(
        result: SmartServiceInfoBean?,
        abilityKey: String
    ): DeviceValuesAddStatusBean? {
        // Returns null when the bean is null, its map is null or the key is absent.
        return if (result != null && result.abilityMap != null && result.abilityMap.containsKey(abilityKey)) {
            result.abilityMap[abilityKey]
        } else {
            null
        }
    }

    /**
     * 缓存传入的数据，并获取其中 abilityKey 对应的增值服务数据
     */
    fun getValueAddData(
        data: SmartServiceInfoBean?,
        abilityKey: String = "outdoor_data_cloud_store"
    ): DeviceValuesAddStatusBean? {
        // A null argument clears the cache as well.
        valueAddDataInfo = data
        return getValueAddInfoItem(data, abilityKey)
    }

    /**
     * 从已缓存的数据中获取 abilityKey 对应的增值服务数据
     */
    fun getValueAddDataByAbilityKey(
        abilityKey: String = "outdoor_data_cloud_store"
    ): DeviceValuesAddStatusBean? {
        return getValueAddData(valueAddDataInfo, abilityKey)
    }

    /**
     * Returns an empty string when the check is skipped or no entry or URL exists.
     */
    fun getCommodityUrl(abilityKey: String = "outdoor_data_cloud_store"): String {
        if (isNeedCheckAbility(abilityKey)) {
            return ""
        }
        return getValueAddDataByAbilityKey(abilityKey)?.commodityUrl ?: ""
    }

    /**
     * The entry's bindingTag is returned as the mini-app id; getHomeAbility prefers it over the
     * commodity URL.
     */
    fun getMiniAppId(abilityKey: String = "outdoor_data_cloud_store"): String {
        if (isNeedCheckAbility(abilityKey)) {
            return ""
        }
        return getValueAddDataByAbilityKey(abilityKey)?.bindingTag ?: ""
    }

    /**
     * 是否支持流量、云存功能
     */
    fun isSupportValueAdd(abilityKey: String = "outdoor_data_cloud_store"): Boolean {
        // The URL test always uses the cloud-store key, while the service test uses abilityKey.
        val isSupportValueAdd = getCommodityUrl().isNotBlank()
                && isInServer(abilityKey)
        L.i(TAG, "getIsSupportValueAdd  isSupportValueAdd=$isSupportValueAdd")
        return isSupportValueAdd
    }

    fun getOrderListUrl(
        commodityUrl: String,
        abilityKey: String = "outdoor_data_cloud_store"
    ): String {
        if (isNeedCheckAbility(abilityKey)) {
            return ""
        }
        return getValueAddDataByAbilityKey(abilityKey)?.commodityUrl ?: ""
    }

    fun isPidHadVAS(abilityKey: String = "outdoor_data_cloud_store"): Boolean {
        return getValueAddDataByAbilityKey(abilityKey)?.isPidHadVAS ?: false
    }

    /**
     * Same decision as the data overload, but it reads the cache without replacing it.
     */
    fun isInServer(abilityKey: String = "outdoor_data_cloud_store"): Boolean {
        val isPidHadVAS = isPidHadVAS(abilityKey)
        return if (isPidHadVAS && !isNeedCheckAbility(abilityKey)) {
            getValueAddDataByAbilityKey(abilityKey)?.inService ?: true
        } else {
            true
        }
    }

    fun isShowPopup(abilityKey: String = "outdoor_data_cloud_store"): Boolean {
        val isPidHadVAS = getValueAddDataByAbilityKey(abilityKey)?.isPidHadVAS ?: false
        return if (isPidHadVAS && !isNeedCheckAbility(abilityKey)) {
            // Returns true only when hadPopup is explicitly false; a null hadPopup gives false.
            getValueAddDataByAbilityKey(abilityKey)?.hadPopup?.not() ?: false
        } else {
            false
        }
    }

    /**
     * 根据云存和流量卡的服务状态获取首页提示样式及跳转地址
     */
    fun getHomeAbility(): ValueStatusBean {
        // Branch order sets priority: both lapsed gives ALL, then a lapsed SIM card gives
        // SIM_CARD, then a lapsed cloud store gives CLOUD_STORE. Example: cloud store in service
        // and SIM card lapsed reaches SIM_CARD.
        val hadCloudStore = isInServer("outdoor_data_cloud_store")
        var routerString: String
        val style: HomeInvalidValueStyle
        var isMiniApp = false
        when {
            !hadCloudStore && !isInServer("simcenter_card") -> {
                style = HomeInvalidValueStyle.ALL
                // ALL and NONE route through the cloud-store entry; isMiniApp is true only when a
                // non-blank mini-app id was found.
                routerString = getMiniAppId()
                if (routerString.isBlank()) {
                    routerString = getCommodityUrl()
                } else {
                    isMiniApp = true
                }
            }

            // Reaching here means the cloud store is in service, because both lapsed was handled
            // above.
            !isInServer("simcenter_card") -> {
                style = HomeInvalidValueStyle.SIM_CARD
                routerString = getMiniAppId("simcenter_card")
                if (routerString.isBlank()) {
                    routerString = getCommodityUrl("simcenter_card")
                } else {
                    isMiniApp = true
                }
            }

            !isInServer("outdoor_data_cloud_store") -> {
                style = HomeInvalidValueStyle.CLOUD_STORE
                routerString = getMiniAppId()
                if (routerString.isBlank()) {
                    routerString = getCommodityUrl()
                } else {
                    isMiniApp = true
                }
            }

            else -> {
                style = HomeInvalidValueStyle.NONE
                routerString = getMiniAppId()
                if (routerString.isBlank()) {
                    routerString = getCommodityUrl()
                } else {
                    isMiniApp = true
                }
            }
        }
        L.i(TAG, "getHomeAbility  style=${style.name},routerString=$routerString,isMiniApp=${isMiniApp}")
        return ValueStatusBean(style, routerString, isMiniApp)
    }

    fun setValueAddData(data: SmartServiceInfoBean?) {
        valueAddDataInfo = data
    }

    fun setShowPopup(isShow: Boolean, abilityKey: String = "outdoor_data_cloud_store") {
        // Mutates the cached entry in place, so the next isShowPopup sees it; it does nothing when
        // no entry is cached.
        getValueAddDataByAbilityKey(abilityKey)?.hadPopup = isShow
    }

    /**
     * Passing the cache back through getValueAddData leaves it unchanged.
     */
    fun getCloudStore(): DeviceValuesAddStatusBean? {
        return getValueAddData(valueAddDataInfo, "outdoor_data_cloud_store")
    }

    fun getTravelMapbox(): DeviceValuesAddStatusBean? {
        return getValueAddData(valueAddDataInfo, "travel_mapbox")
    }
}
