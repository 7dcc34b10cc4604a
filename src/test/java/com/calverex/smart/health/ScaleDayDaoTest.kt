/*
 * Checks two ways health data is stored locally. ScaleDayDatabase's DAO holds one record per uuid,
 * reads by user and device, by time window or by day or month, and deletes by day.
 * WatchDpManager.saveDp writes some watch data points into secure preferences, under
 * DEVICE_DP_LOCAL followed by the device id and the data-point id, and skips others.
 */
package com.calverex.smart.health

import com.calverex.smart.health.bean.scale.ScaleDayData
import com.calverex.smart.health.bean.scale.ScaleDayDatabase
import com.calverex.smart.health.utils.WatchDpManager
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScaleDayDaoTest {
    /**
     * Builds a record for user u1. created fills gmt_create, which the time-based reads use.
     */
    private fun day(uuid: String, devId: String, day: String, weight: Float, created: Long) = ScaleDayData().apply {
        this.uuid = uuid; userId = "u1"; this.devId = devId; this.day = day; this.weight = weight; gmt_create = created
    }

    @Test
    fun dayRecordsAreStoredPagedByTimeAndDeletedByDay() {
        val dao = ScaleDayDatabase.getInstance(RuntimeEnvironment.getApplication()).scaleDayDao()
        dao.insert(day("a", "s1", "2026-12-01", 70f, 100), day("b", "s1", "2026-12-02", 69.5f, 200), day("c", "s2", "2026-12-02", 80f, 300))
        // Inserting uuid a again replaces the first record: the day read below returns 70.2, and
        // the count after the delete is 1.
        dao.insert(day("a", "s1", "2026-12-01", 70.2f, 100))

        // These Int arguments read s1's records newest first: b (created 200) before a (created
        // 100). Device s2's record is left out.
        assertEquals(listOf("b", "a"), dao.loadData("u1", "s1", 0, 10).map { it.uuid })
        // With Long arguments, only records created between 150 and 250 come back, which here is b
        // at 200.
        assertEquals(listOf("b"), dao.loadData("u1", "s1", 150L, 250L).map { it.uuid })
        assertEquals(70.2f, dao.loadDayData("u1", "s1", "2026-12-01").weight)
        // The month prefix matches both s1 days.
        assertEquals(2, dao.loadMoonData("u1", "s1", "2026-12").size)

        // The delete takes no device, so it removes b and c, leaving only a for u1.
        dao.deleteDay("u1", "2026-12-02")
        assertEquals(1, dao.count("u1"))
        assertNull(dao.loadDayData("u1", "s2", "2026-12-02"))
    }

    @Test
    fun aWatchKeepsOnlyItsNonZeroHealthDataPoints() {
        // The secure preferences used by WatchDpManager need MicroContext initialised first.
        MicroContext.init(RuntimeEnvironment.getApplication())
        WatchDpManager.saveDp("sb", "w1", "102", "heart_rate", "72")
        WatchDpManager.saveDp("sb", "w1", "101", "step_count", "0")
        WatchDpManager.saveDp("cz", "p1", "102", "heart_rate", "60")
        WatchDpManager.saveDp("sb", "w1", "1", "switch_1", "true")
        val key = WatchDpManager.DEVICE_DP_LOCAL
        // Heart rate 72 for w1 is stored under the key plus w1_102.
        assertEquals("72", ThingSecurityPreferenceGlobalUtil.getString(key + "w1_102"))
        // A value of 0 is not stored.
        assertNull(ThingSecurityPreferenceGlobalUtil.getString(key + "w1_101"))
        // The same data point under cz is not stored.
        assertNull(ThingSecurityPreferenceGlobalUtil.getString(key + "p1_102"))
        // switch_1 is not stored for the watch.
        assertNull(ThingSecurityPreferenceGlobalUtil.getString(key + "w1_1"))
    }
}
