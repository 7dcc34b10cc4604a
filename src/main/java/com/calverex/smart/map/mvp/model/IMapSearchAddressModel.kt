package com.calverex.smart.map.mvp.model

import com.calverex.smart.android.mvp.model.IModel
import com.calverex.smart.map.bean.ThingSearchAddressResult

/**
 * 地址搜索接口.
 */
interface IMapSearchAddressModel : IModel {
    /**
     * 搜索地址.
     * @param keyword String 关键字
     * @param lat Double 当前位置纬度
     * @param lon Double 当前位置经度
     * @param city String? 搜索的城市名
     * @param countryCode String? 搜索的国家码
     */
    fun search(
        keyword: String,
        lat: Double,
        lon: Double,
        city: String? = null,
        countryCode: String? = ""
    )

    /**
     * 获取搜索记录.
     */
    fun getHistoryRecords()

    /**
     * 清除搜索记录.
     */
    fun clearHistoryRecords()

    /**
     * 添加搜索记录.
     * @param result ThingSearchAddressResult 搜索结果对象
     */
    fun addHistoryRecord(result: ThingSearchAddressResult)

    /**
     * 获取选中地址的详细情况(例如：获取详细的地址文字描述，获取水平视角和垂直视角).
     * @param address ThingSearchAddressResult
     */
    fun getPlaceDetail(address: ThingSearchAddressResult)
}
