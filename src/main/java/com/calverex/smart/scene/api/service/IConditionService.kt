package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.condition.ConditionItemList
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.ext.ExtendItem

/**
 * Most calls answer through a nullable callback. reportPermissionAndLatlon takes none, and its lon
 * and lat may be null.
 */
interface IConditionService {

    /**
     * 根据城市id获取城市
     *
     * @param cityId 城市id
     * @param callback
     */
    fun getLocalByCityId(cityId: Long, callback: IResultCallback<LocationCity>?)

    /**
     * 坐标定位城市
     *
     * @param lon
     * @param lat
     * @param callback
     */
    fun getLocalByCoordinate(lon: String, lat: String, callback: IResultCallback<LocationCity>?)

    /**
     * 根据国家code搜索城市
     *
     * @param countryCode
     * @param callback
     */
    fun getLocalCityAll(countryCode: String, callback: IResultCallback<List<LocationCity>>?)

    /**
     * 上报定位权限及位置坐标
     *
     * @param hasPositionPermission 是否开启权限
     * @param lon  经度
     * @param lat 纬度
     */
    fun reportPermissionAndLatlon(hasPositionPermission: Boolean, lon: String?, lat: String?)

    /**
     * 获取天气相关配置
     *
     * @param callback
     */
    fun getConditionAll(
        relationId: Long,
        showFahrenheit: Boolean,
        windSpeedUnit: String? = "",
        callback: IResultCallback<ConditionItemList>?
    )

    /**
     * Returns an ArrayList, like the V2 call, rather than the List used by the action service.
     */
    fun getExtendConditions(
        relationId: Long,
        callback: IResultCallback<ArrayList<ExtendItem>>?
    )

    /**
     * Same as getExtendConditions, with the app version also sent.
     */
    fun getExtendConditionsV2(
        relationId: Long,
        appVersion: String,
        callback: IResultCallback<ArrayList<ExtendItem>>?
    )


    fun onDestroy()
}
