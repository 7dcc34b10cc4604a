/*
 * Room database over the P2PHistoryInfo table at schema version 1, handing out one cached
 * HistoryInfoDao.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [P2PHistoryInfo::class], version = 1)
abstract class P2PHistoryDatabase : RoomDatabase() {
    val historyInfoDao: HistoryInfoDao by lazy {
        createDao()
    }

    abstract fun createDao(): HistoryInfoDao
}
