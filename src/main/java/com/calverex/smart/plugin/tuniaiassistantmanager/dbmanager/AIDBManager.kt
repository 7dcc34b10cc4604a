/*
 * Wraps the Room DAO for assistant chat history and scopes reads and deletes to the current home
 * id from Utils. One instance is kept per user id hash, and creating it opens that user's database
 * and purges rows older than thirty days. Each row of a page query is expanded into a map from
 * type to the row itself plus other finished rows that share its request id and source. Every
 * home-scoped call throws a NullPointerException when Utils reports no current home.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import android.content.Context
import android.util.Log
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryReq
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistoryDao
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils

class AIDBManager private constructor(context: Context) : IAIDBManager {
    private var appDatabase: ThingAIDatabase
    private var historyDao: ThingAIHistoryDao

    /**
     * Runs on each construction, so switching user also triggers the thirty-day purge on the new
     * database.
     */
    init {
        appDatabase = ThingAIDatabase.getDatabase(context)
        historyDao = appDatabase.textDao()
        clearOneMonthData()
    }

    override fun insert(data: ThingAIHistory): Long? {
        L.i(Utils.TAG, "AIDBManager insert  " + data)
        return historyDao.insert(data)
    }

    override fun update(obj: ThingAIHistory) {
        L.i(Utils.TAG, "AIDBManager update  " + obj)
        historyDao.update(obj)
    }

    override fun getListPage(req: HistoryReq): MutableList<Map<String, Any>> {
        L.i(Utils.TAG, "AIDBManager.getListPage req=" + req)

        var listPage: List<ThingAIHistory>
        // A null type selects the DAO's default-type query; otherwise the type is passed to the
        // filtered query.
        if (req.type == null) {
            listPage = historyDao.getListPageDefaultType(
                Utils.getCurrentHomeId()!!, req.size, req.primaryId, req.requestId, req.channel
            )
        } else {
            listPage = historyDao.getListPage(
                Utils.getCurrentHomeId()!!, req.size, req.primaryId, req.requestId, req.type, req.channel
            )
        }
        // The DAO page is reversed before merging, so the result runs in the opposite order to the
        // query's.
        return mergeSkill(listPage.reversed())
    }

    /**
     * Loads size rows for primaryId in the current home, keeps those matching both filters, and
     * groups them by requestId; rows with a null requestId share one group.
     */
    override fun queryHistoryGroupByRequestId(size: Int, primaryId: Long, channels: MutableList<String?>?, sessions: MutableList<String?>?): List<MutableList<ThingAIHistory>> {
        val result = mutableListOf<MutableList<ThingAIHistory>>()
        val map: MutableMap<String?, MutableList<ThingAIHistory>> = mutableMapOf()
        val list = historyDao.queryHistoryById(size, primaryId, Utils.getCurrentHomeId()!!)
        for (thingAIHistory in list) {
            // An empty filter matches everything; a null entry matches records without that field
            var channeleFlag = channels?.isNullOrEmpty() ?: true
            var sessionFlag = sessions?.isNullOrEmpty() ?: true
            if (channels?.contains(null) ?: false && thingAIHistory.channel == null) {
                channeleFlag = true
            }
            channels?.forEach {
                if (thingAIHistory.channel == it) {
                    channeleFlag = true
                }
            }
            if (sessions?.contains(null) ?: false && thingAIHistory.session == null) {
                sessionFlag = true
            }
            sessions?.forEach {
                if (thingAIHistory.session == it) {
                    sessionFlag = true
                }
            }
            // For example, channels [null, "a"] keeps rows whose channel is null or "a", while a
            // null channels list keeps every row.
            if (channeleFlag && sessionFlag) {
                val tList = map[thingAIHistory.requestId] ?: mutableListOf()
                tList.add(thingAIHistory)
                map[thingAIHistory.requestId] = tList
            }
        }
        // mutableMapOf preserves insertion order, so groups follow the order in which their first
        // row appeared.
        map.forEach { (_, msgList) ->
            result.add(msgList)
        }
        return result
    }

    override fun queryTopHistoryByRequestId(requestId: String): ThingAIHistory {
        return historyDao.getSingleSendByRequestId(Utils.getCurrentHomeId()!!, requestId)
    }

    /**
     * Uses the given row only as a key: deletes every current-home row with its requestId and
     * source and returns that count; a missing row or a null key field yields 0.
     */
    override fun deleteTextAndSkill(primaryId: Long): Int {
        L.i(Utils.TAG, "AIDBManager.deleteTextAndSkill primaryId=" + primaryId)
        val singleResult = historyDao.getById(primaryId)
        if (singleResult == null) {
            Log.w(Utils.TAG, "AIDBManager.deleteTextAndSkill 1 delete count = 0")
            return 0
        }
        if (singleResult.requestId == null || singleResult.source == null) {
            return 0
        }
        val deleteCount = historyDao.deleteBy(
            Utils.getCurrentHomeId()!!,
            singleResult.requestId!!,
            singleResult.source!!
        )

        Log.w(Utils.TAG, "AIDBManager.deleteTextAndSkill 2 delete count = $deleteCount")
        return deleteCount
    }

    override fun getById(primaryId: Long): ThingAIHistory? {
        return historyDao.getById(primaryId)
    }

    override fun clearOneMonthData(): Int {
        L.i(Utils.TAG, "AIDBManager.clearOneMonthData")
        // Thirty days in milliseconds is 1000 × 60 × 60 × 24 × 30 = 2,592,000,000, above Int's
        // maximum, hence the Long literal.
        val time = System.currentTimeMillis() - (1000L * 60 * 60 * 24 * 30)
        val count = historyDao.clearBeforeTime(time)
        Log.w(Utils.TAG, "AIDBManager.clearOneMonthData delete count = $count")
        return count
    }

    override fun clearByHomeId(homeId: Long): Int {
        return historyDao.clearByHomeId(homeId)
    }

    /**
     * 把中间过程数据，合并到finish里
     */
    private fun mergeSkill(thingAIHistories: List<ThingAIHistory>?): MutableList<Map<String, Any>> {
        val result = mutableListOf<Map<String, Any>>()
        thingAIHistories?.forEach { itThingAIHistory ->
            val map = mutableMapOf<String, Any>()
            // The row sits under its own type key; a null type throws.
            map[itThingAIHistory.type!!] = itThingAIHistory
            if (itThingAIHistory.requestId != null) {
                //此次同一链接的skill消息，同步为history
                val tmpMap = mutableMapOf<String, MutableList<ThingAIHistory>>()
                val currentId = Utils.getCurrentHomeId()!!
                historyDao.getOtherFinishByRequestId(currentId, itThingAIHistory.requestId!!)?.forEach {
                    // Only rows from the same source are merged, grouped into one list per type.
                    if (it.source == itThingAIHistory.source) {
                        val tempList = (tmpMap[it.type] ?: mutableListOf())
                        tempList.add(it)
                        tmpMap[it.type!!] = tempList
                    }
                }
                //填充skillhistory
                tmpMap.forEach { (key, value) ->
                    map[key] = value
                }
            }
            // Before this add, any merged list whose type equals the row's own type has replaced
            // the row under that key.
            result.add(map)
        }
        return result
    }

    companion object {
        private var userIdMD5: String? = null

        @Volatile
        private var instance: AIDBManager? = null
        /**
         * Returns the cached manager while the user id hash is unchanged; otherwise builds a new
         * one under the lock, re-checking so concurrent callers create it only once per user.
         */
        fun getInstance(context: Context): AIDBManager {
            if (instance != null && userIdMD5 == Utils.getUserIdMD5()) {
                return instance!!
            }
            synchronized(this) {
                var manager = instance
                if (manager == null || userIdMD5 != Utils.getUserIdMD5()) {
                    manager = AIDBManager(context)
                    userIdMD5 = Utils.getUserIdMD5()
                    instance = manager
                }
                return manager
            }
        }
    }
}
