/*
 * Decodes a hex-encoded binary exercise record into a SportRecord. parseSportRecord turns each
 * pair of hex digits into a byte and reads the bytes big-endian in a fixed order: sport type,
 * start date and time, four 32-bit counters, then three heart-rate bytes. It builds the start
 * timestamp from the date fields and adds the duration to get the end timestamp. The only state
 * the object holds is the constant type-code lookup.
 */
package com.calverex.smart.messagepush.notification.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar

object SportParser {

    data class SportRecord(
        val typeCode: Int,
        val typeName: String,
        val startTimeMillis: Long,
        val endTimeMillis: Long,
        val durationSeconds: Int,
        val distanceMeters: Int,
        val calories: Int,
        val steps: Int,
        val maxHeartRate: Int,
        val avgHeartRate: Int,
        val minHeartRate: Int
    )

    /**
     * Codes 1 to 22 resolve to names, and any other code gives an empty typeName.
     */
    private val sportTypeMap = mapOf(
        1 to "EXERCISE_TYPE_WALKING",
        2 to "EXERCISE_TYPE_RUNNING",
        3 to "EXERCISE_TYPE_TREADMILL",
        4 to "EXERCISE_TYPE_HIKING",
        5 to "EXERCISE_TYPE_TRAIL_RUNNING",
        6 to "EXERCISE_TYPE_HALF_MARATHON",
        7 to "EXERCISE_TYPE_FULL_MARATHON",
        8 to "EXERCISE_TYPE_JUMP_ROPE",
        9 to "EXERCISE_TYPE_BADMINTON",
        10 to "EXERCISE_TYPE_BASKETBALL",
        11 to "EXERCISE_TYPE_CYCLING",
        12 to "EXERCISE_TYPE_SKATING",
        13 to "EXERCISE_TYPE_STRENGTH_TRAINING",
        14 to "EXERCISE_TYPE_YOGA",
        15 to "EXERCISE_TYPE_TENNIS",
        16 to "EXERCISE_TYPE_TABLE_TENNIS",
        17 to "EXERCISE_TYPE_SOCCER",
        18 to "EXERCISE_TYPE_SWIMMING_POOL",
        19 to "EXERCISE_TYPE_SEXUAL_ACTIVITY",
        20 to "EXERCISE_TYPE_BIKING_STATIONARY",
        21 to "EXERCISE_TYPE_WALKING_TREADMILL",
        22 to "EXERCISE_TYPE_WORKOUT"
    )

    fun parseSportRecord(hexString: String): SportRecord? {

        /**
         * The layout needs 26 bytes, which is 52 hex digits. Shorter input makes a later read
         * throw BufferUnderflowException, and a chunk that is not hex throws
         * NumberFormatException.
         */
        val bytes = hexString.chunked(2)
            .map { it.toInt(16).toByte() }

        val buffer = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.BIG_ENDIAN)

        /**
         * Masking with 0xFF reads each byte as 0..255 instead of signed -128..127.
         */
        val exerciseType = buffer.get().toInt() and 0xFF

        /**
         * The year byte is an offset from 2000, so years run from 2000 to 2255.
         */
        val year = (buffer.get().toInt() and 0xFF) + 2000
        val month = buffer.get().toInt() and 0xFF
        val day = buffer.get().toInt() and 0xFF
        val hour = buffer.get().toInt() and 0xFF
        val minute = buffer.get().toInt() and 0xFF
        val second = buffer.get().toInt() and 0xFF

        val calendar = Calendar.getInstance()
        /**
         * Calendar months are zero-based, hence month - 1. The fields are read in the JVM's
         * default time zone.
         */
        calendar.set(year, month - 1, day, hour, minute, second)
        calendar.set(Calendar.MILLISECOND, 0)
        val startTimeMillis = calendar.timeInMillis

        /**
         * The next four fields are signed 4-byte ints.
         */
        val duration = buffer.int
        val distance = buffer.int
        val calories = buffer.int
        val steps = buffer.int

        val maxHr = buffer.get().toInt() and 0xFF
        val avgHr = buffer.get().toInt() and 0xFF
        val minHr = buffer.get().toInt() and 0xFF

        /**
         * Using 1000L makes the product a Long, so a large duration cannot overflow Int. For
         * example, a duration of 90 puts the end 90,000 ms after the start.
         */
        val endTimeMillis = startTimeMillis + duration * 1000L
        return SportRecord(
            typeCode = exerciseType,
            typeName = sportTypeMap[exerciseType] ?: "",
            startTimeMillis = startTimeMillis,
            endTimeMillis = endTimeMillis,
            durationSeconds = duration,
            distanceMeters = distance,
            calories = calories,
            steps = steps,
            maxHeartRate = maxHr,
            avgHeartRate = avgHr,
            minHeartRate = minHr
        )
    }
}
