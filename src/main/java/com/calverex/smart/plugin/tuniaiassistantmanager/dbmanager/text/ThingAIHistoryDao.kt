package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * The AI chat records. Pages run newest first, below primaryId (0 or less: from the newest); a
 * null requestId, type or channel filters nothing.
 */
@Dao
interface ThingAIHistoryDao {
    @Insert
    fun insert(data: ThingAIHistory): Long

    @Update
    fun update(obj: ThingAIHistory)

    @Query("SELECT * FROM thing_ai_history WHERE homeId = :homeId AND type = 'text' AND (:primaryId <= 0 OR primaryId < :primaryId) AND (:requestId IS NULL OR requestId = :requestId) AND (:channel IS NULL OR channel = :channel) ORDER BY primaryId DESC LIMIT :size")
    fun getListPageDefaultType(homeId: Long, size: Int, primaryId: Long, requestId: String?, channel: String?): List<ThingAIHistory>

    @Query("SELECT * FROM thing_ai_history WHERE homeId = :homeId AND type = :type AND (:primaryId <= 0 OR primaryId < :primaryId) AND (:requestId IS NULL OR requestId = :requestId) AND (:channel IS NULL OR channel = :channel) ORDER BY primaryId DESC LIMIT :size")
    fun getListPage(homeId: Long, size: Int, primaryId: Long, requestId: String?, type: String?, channel: String?): List<ThingAIHistory>

    @Query("SELECT * FROM thing_ai_history WHERE homeId = :homeId AND (:primaryId <= 0 OR primaryId < :primaryId) ORDER BY primaryId DESC LIMIT :size")
    fun queryHistoryById(size: Int, primaryId: Long, homeId: Long): List<ThingAIHistory>

    /** The request's sent message. */
    @Query("SELECT * FROM thing_ai_history WHERE homeId = :homeId AND requestId = :requestId AND source = 'send' ORDER BY primaryId LIMIT 1")
    fun getSingleSendByRequestId(homeId: Long, requestId: String): ThingAIHistory

    /** The request's records other than its messages: the skills that answered it. */
    @Query("SELECT * FROM thing_ai_history WHERE homeId = :homeId AND requestId = :requestId AND type != 'text' ORDER BY primaryId")
    fun getOtherFinishByRequestId(homeId: Long, requestId: String): List<ThingAIHistory>?

    @Query("SELECT * FROM thing_ai_history WHERE primaryId = :primaryId")
    fun getById(primaryId: Long): ThingAIHistory?

    @Query("DELETE FROM thing_ai_history WHERE homeId = :homeId AND requestId = :requestId AND source = :source")
    fun deleteBy(homeId: Long, requestId: String, source: String): Int

    @Query("DELETE FROM thing_ai_history WHERE time < :time")
    fun clearBeforeTime(time: Long): Int

    @Query("DELETE FROM thing_ai_history WHERE homeId = :homeId")
    fun clearByHomeId(homeId: Long): Int
}
