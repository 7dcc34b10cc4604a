/*
 * Declares the chat-history store that the AI assistant plugin calls: insert, update, lookup by
 * id, paged and grouped reads, and deletes by record, age or home.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import com.calverex.smart.plugin.tuniaiassistantmanager.bean.HistoryReq
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory

/**
 * The AI assistant's chat history of the current home.
 */
interface IAIDBManager {
    fun insert(data: ThingAIHistory): Long?

    fun update(obj: ThingAIHistory)

    fun getListPage(req: HistoryReq): MutableList<Map<String, Any>>

    fun queryHistoryGroupByRequestId(size: Int, primaryId: Long, channels: MutableList<String?>?, sessions: MutableList<String?>?): List<MutableList<ThingAIHistory>>

    fun queryTopHistoryByRequestId(requestId: String): ThingAIHistory

    fun deleteTextAndSkill(primaryId: Long): Int

    /**
     * Null when no record has the id; updateHistory turns that into an error.
     */
    fun getById(primaryId: Long): ThingAIHistory?

    fun clearOneMonthData(): Int

    fun clearByHomeId(homeId: Long): Int
}
