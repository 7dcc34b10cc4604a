package com.calverex.smart.map.mvp.presenter

import com.calverex.smart.map.bean.ThingSearchAddressResult

/**
 * The model answers history operations with codes 1 to 3 for get, cleared and added. The added
 * reply carries the updated list, and the cleared reply carries null.
 */
interface IMapSearchAddressPresenter {
    /**
     * These codes are the message ids the model passes to resultSuccess to tell its replies apart,
     * so each must stay unique.
     */
    companion object {


        /**
         * 当获取搜索记录列表时.
         */
        const val MSG_WHAT_HISTORY_RECORDS_GET = 1

        /**
         * 当清空搜索记录列表时.
         */
        const val MSG_WHAT_HISTORY_RECORDS_CLEARED = 2

        /**
         * 当添加搜索记录成功时.
         */
        const val MSG_WHAT_HISTORY_RECORDS_ADDED = 3

        /**
         * 当搜索结果返回时.
         */
        const val MSG_WHAT_SEARCH_RESULT = 4

        /**
         * 当获取选中地址的详细情况成功时.
         */
        const val MSG_WHAT_GET_SELECTED_PLACE_DETAIL_SUCCESS = 5

        /**
         * 当获取选中地址的详细情况失败时.
         */
        const val MSG_WHAT_GET_SELECTED_PLACE_DETAIL_FAILURE = 6
    }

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
     * 搜索附近的地址列表.
     * @param keyword String 关键字
     * @param city String? 搜索的城市名
     */
    fun search(keyword: String, city: String? = null)

    /**
     * 获取每一次响应中的下一页的搜索地址列表.
     */
    fun loadMoreSearchResults()

    /**
     * 获取搜索记录列表.
     * @param isRefresh Boolean true表示刷新当前的列表，false表示不刷新.
     */
    fun getHistoryRecords(isRefresh: Boolean)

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
    fun getSelectedAddressDetail(address: ThingSearchAddressResult)
}
