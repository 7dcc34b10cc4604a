/*
 * Room turns each abstract method into the SQL in its annotation; getListPageDefaultType is the
 * only concrete method and fixes the type to text. The page queries sort by primaryId, newest
 * first, and return at most size rows. primaryId therefore works as a cursor: passing the smallest
 * id of the last page returns the next page.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

/**
 * The AI chat records. Pages run newest first, below primaryId (0 or less: from the newest); a
 * null requestId or channel filters nothing.
 */
@Dao
abstract class ThingAIHistoryDao {
    /**
     * Returns the primaryId Room generated for the new row.
     */
    @Insert
    abstract fun insert(data: ThingAIHistory): Long

    @Update
    abstract fun update(obj: ThingAIHistory)

    /** A page of the messages (type "text"). */
    open fun getListPageDefaultType(homeId: Long, size: Int, primaryId: Long, requestId: String?, channel: String?): List<ThingAIHistory> =
        getListPage(homeId, size, primaryId, requestId, ThingAIHistory.TYPE_TEXT, channel)

    /**
     * With homeId 5, size 20, primaryId 100, type "text" and null requestId and channel, this
     * returns up to 20 text records of home 5 with ids 99 and below, newest first.
     */
    @Query("SELECT * FROM thing_ai_history WHERE homeId = :homeId AND type = :type AND (:primaryId <= 0 OR primaryId < :primaryId) AND (:requestId IS NULL OR requestId = :requestId) AND (:channel IS NULL OR channel = :channel) ORDER BY primaryId DESC LIMIT :size")
    abstract fun getListPage(homeId: Long, size: Int, primaryId: Long, requestId: String?, type: String, channel: String?): List<ThingAIHistory>

    /**
     * Uses the same cursor as getListPage but covers every type, with no request or channel
     * filter.
     */
    @Query("SELECT * FROM thing_ai_history WHERE homeId = :homeId AND (:primaryId <= 0 OR primaryId < :primaryId) ORDER BY primaryId DESC LIMIT :size")
    abstract fun queryHistoryById(size: Int, primaryId: Long, homeId: Long): List<ThingAIHistory>

    /** The request's sent message. */
    @Query("SELECT * FROM thing_ai_history WHERE homeId = :homeId AND requestId = :requestId AND source = 'send' ORDER BY primaryId LIMIT 1")
    abstract fun getSingleSendByRequestId(homeId: Long, requestId: String): ThingAIHistory

    /** The request's records other than its messages: the skills that answered it. */
    @Query("SELECT * FROM thing_ai_history WHERE homeId = :homeId AND requestId = :requestId AND type != 'text' ORDER BY primaryId")
    abstract fun getOtherFinishByRequestId(homeId: Long, requestId: String): List<ThingAIHistory>?

    @Query("SELECT * FROM thing_ai_history WHERE primaryId = :primaryId")
    abstract fun getById(primaryId: Long): ThingAIHistory?

    @Query("DELETE FROM thing_ai_history WHERE homeId = :homeId AND requestId = :requestId AND source = :source")
    abstract fun deleteBy(homeId: Long, requestId: String, source: String): Int

    /**
     * Removes the records of every home whose time, in ms, is below time.
     */
    @Query("DELETE FROM thing_ai_history WHERE time < :time")
    abstract fun clearBeforeTime(time: Long): Int

    /**
     * Removes both the messages and the skills of the home.
     */
    @Query("DELETE FROM thing_ai_history WHERE homeId = :homeId")
    abstract fun clearByHomeId(homeId: Long): Int
}
