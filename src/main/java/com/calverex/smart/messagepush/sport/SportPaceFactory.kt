/*
 * Turns a stream of exercise samples into per-kilometre split times. putSportData adds each
 * sample's interval and distance into PerKilometer's buckets, taking the distance from the step
 * delta or as given. processPerKilometer then cuts off each completed 1000-unit kilometre, sharing
 * the sample's time in proportion to distance, and surplusBucket repeats this for any further
 * whole kilometres. recordPace appends each split with an increasing mileage for getPaceRecord and
 * plunderPerKilometerPace to read.
 */
package com.calverex.smart.messagepush.sport

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.api.bean.SportTrendPaceBean
import com.calverex.smart.messagepush.impl.ExerciseType
import com.calverex.smart.messagepush.utils.SportUtils

class SportPaceFactory {

    private val perKilometer = PerKilometer()

    /**
     * @param distance 当前步数对应的距离
     */
    private fun processPerKilometer(distance: Int, time: Long) {
        // Example: buckets at 900 and 270 receive a sample of 300 over 60 and become 1200 and 330.
        // Then dis is 200, surplus is 100 and pace is 100*60/300=20. The split is 330-60+20=290,
        // and the buckets carry 200 and 40 into the next kilometre.
        L.d("MessagePush_TAG", "putSportData distance:$distance, interval:$time, perKilometer:$perKilometer")
        if (perKilometer.distanceBucket > 1000) {
            val dis = perKilometer.distanceBucket - 1000
            val surplus = distance - dis
            val pace = surplus * time / distance
            perKilometer.pace = perKilometer.timeBucket - time + pace
            perKilometer.distanceBucket = perKilometer.distanceBucket - 1000
            perKilometer.timeBucket = time - pace
            recordPace()
            surplusBucket()
        } else if (perKilometer.distanceBucket == 1000) {
            val pace = perKilometer.timeBucket
            perKilometer.clear()
            perKilometer.pace = pace
            recordPace()
        }
    }

    private fun recordPace() {
        val sportTrendPaceBean = SportTrendPaceBean()
        sportTrendPaceBean.mileage = perKilometer.currentMileage;
        sportTrendPaceBean.time = perKilometer.pace.toInt()
        perKilometer.paceRecord.add(sportTrendPaceBean)
        perKilometer.currentMileage += 1
        L.d("MessagePush_TAG", "paceRecord:" + JSON.toJSONString(perKilometer.paceRecord))
    }

    private fun surplusBucket() {
        if (perKilometer.distanceBucket >= 1000) {
            // Assumes even speed across the leftover: 2500 over 500 keeps 1500*500/2500=300 for
            // the excess and records 200, then recurses to 500 over 100.
            val pace = (perKilometer.distanceBucket - 1000) * perKilometer.timeBucket / perKilometer.distanceBucket
            perKilometer.pace = perKilometer.timeBucket - pace
            perKilometer.timeBucket = pace
            perKilometer.distanceBucket = perKilometer.distanceBucket - 1000
            recordPace()
            surplusBucket()
        }
    }

    /**
     * Returns the step delta stored by the latest putSportData and zeroes it, so each delta is
     * read once.
     */
    fun getAndClearPreStep(): Int {
        val preStep = perKilometer.preStep
        perKilometer.preStep = 0
        return preStep
    }

    fun getPaceRecord(): MutableList<SportTrendPaceBean> {
        return perKilometer.paceRecord
    }

    /**
     * @description 获取未上报的每公里配速，并标记为已上报状态
     */
    fun plunderPerKilometerPace(): List<SportTrendPaceBean> {
        val result = ArrayList<SportTrendPaceBean>()

        // Each record is returned only once across calls, since it is flagged as reported when
        // first collected.
        if (perKilometer.paceRecord.size > 0) {
            perKilometer.paceRecord.forEach {
                if (!it.isReport) {
                    result.add(it)
                    it.isReport = true
                }
            }
        }
        return result
    }

    @Synchronized
    fun putSportData(exerciseType: String, distance: Int, interval: Long, allStep: Int, height: Int) {
        var tempDistance = distance
        val tempStep = allStep - perKilometer.preAllStep
        // Outdoor cycling, or a sample with no step total, keeps the given distance and estimates
        // steps from it instead.
        if (allStep > 0 && ExerciseType.OUTDOOR_CYCLING.forPanel != exerciseType) {
            perKilometer.preStep = tempStep
            tempDistance = SportUtils.getStepToDistance(tempStep, height)
            perKilometer.distanceBucket += tempDistance
        } else {
            perKilometer.preStep = SportUtils.getStepCount(tempDistance, height)
            perKilometer.distanceBucket += tempDistance
        }

        perKilometer.timeBucket += interval
        perKilometer.preAllStep = allStep
        processPerKilometer(tempDistance, interval)
    }

    data class PerKilometer(
        //每公里计时
        var pace: Long = 0,
        //距离桶
        var distanceBucket: Int = 0,
        //时间桶
        var timeBucket: Long = 0,
        //前一次总步数
        var preAllStep: Int = 0,
        //前一次步数
        var preStep: Int = 0,
        var paceRecord: MutableList<SportTrendPaceBean> = mutableListOf(),
        var currentMileage: Int = 1
    ) {

        /**
         * Resets only the buckets and pace; step history, records and mileage carry over.
         */
        fun clear() {
            pace = 0
            distanceBucket = 0
            timeBucket = 0
        }
    }
}
