/*
 * Keeps address search records as one JSON array under a single key in a secure preference store.
 * Each history operation runs on the IO executor and reports back through resultSuccess with a
 * message code from IMapSearchAddressPresenter. search and getPlaceDetail are left to subclasses.
 */
package com.calverex.smart.map.mvp.model

import android.content.Context

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.sec.storage.ThingSecuritySharePreference
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.map.bean.ThingSearchAddressResult
import com.calverex.smart.map.mvp.presenter.IMapSearchAddressPresenter

abstract class BaseMapSearchAddressModel(ctx: Context, handler: SafeHandler) :
    BaseModel(ctx, handler),
    IMapSearchAddressModel {
    companion object {
        private const val TAG = "BaseMapSearchAddressModel"

        /**
         * 地址搜索记录列表的本地储存名称.
         */
        private const val HISTORY_SP_NAME = "map_search_address_history"

        /**
         * 地址搜索记录列表的键名
         */
        private const val HISTORY_SP_KEY = "records"
    }

    /**
     * Created on first use. In the shown methods, that first use is always on an IO thread.
     */
    private val sp by lazy {
        ThingSecuritySharePreference(
            ctx,
            HISTORY_SP_NAME
        )
    }

    override fun getHistoryRecords() {
        ThreadEnv.io().execute {
            val result = parseHistoryRecords()
            resultSuccess(IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_GET, result)
        }
    }

    override fun clearHistoryRecords() {
        ThreadEnv.io().execute {
            // Clears the store itself rather than removing only the records key. The presenter
            // then receives null data.
            sp.clear()
            resultSuccess(
                IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_CLEARED,
                null
            )
        }
    }

    override fun addHistoryRecord(result: ThingSearchAddressResult) {
        // 不在主线程中处理.
        ThreadEnv.io().execute {
            val data = parseHistoryRecords()
            // Drops any record whose name, address, latitude and longitude all match the new one,
            // so re-adding moves it to the front. For example, adding B to [A, B] gives [B, A].
            data.removeAll {
                it.name == result.name &&
                        it.address == result.address &&
                        it.latitude == result.latitude &&
                        it.longitude == result.longitude
            }
            data.add(0, result)
            // The whole list is serialized again and replaces the stored value.
            sp.putStringValue(
                HISTORY_SP_KEY,
                JSON.toJSONString(data)
            )
            // The presenter receives the updated list, newest first.
            resultSuccess(IMapSearchAddressPresenter.MSG_WHAT_HISTORY_RECORDS_ADDED, data)
        }
    }

    /**
     * 从本地存储中解析历史记录.
     */
    private fun parseHistoryRecords(): MutableList<ThingSearchAddressResult> {
        val result = mutableListOf<ThingSearchAddressResult>()
        val json = sp.getStringValue(HISTORY_SP_KEY,"")
        // A missing value, an empty array or a parse failure leaves the result empty. Failures are
        // only logged at debug level.
        try {
            JSON.parseArray(
                json,
                ThingSearchAddressResult::class.java
            )?.takeIf {
                it.isNotEmpty()
            }?.let {
                result.addAll(it)
            }
        } catch (e: Throwable) {
            L.d(
                TAG,
                "An exception occurred when parsing the search record, and the JSON string was deserialized into an array："
                        + e.localizedMessage,
                e
            )
        }
        // Always returns a new mutable list, which addHistoryRecord edits in place.
        return result
    }
}
