/*
 * Declares reads, writes and deletes of ScaleDayData rows, filtered by user, device, day or a time
 * range. Some reads page their results with offset and limit.
 */
package com.calverex.smart.health.bean.scale;

import androidx.room.Dao;

import java.util.List;

/** The queries of the ScaleDayData table (ScaleDayDao_Impl holds their SQL). */
@Dao
public interface ScaleDayDao {
    /**
     * Varargs let one call write several rows.
     */
    void insert(ScaleDayData... scaleDayData);

    void update(ScaleDayData... scaleDayData);

    void deleteUser(String userId);

    void deleteDevice(String devId);

    void deleteDay(String userId, String day);

    int count(String userId);

    int count(String userId, String devId, long startTime, long endTime);

    List<ScaleDayData> loadData(String userId, String devId, int offset, int limit);

    List<ScaleDayData> loadData(String userId, String devId, long startTime, long endTime);

    List<ScaleDayData> loadData(String userId, String devId, long startTime, long endTime, int offset, int limit);

    ScaleDayData loadDayData(String userId, String devId, String day);

    List<ScaleDayData> loadMoonData(String userId, String devId, String day);
}
