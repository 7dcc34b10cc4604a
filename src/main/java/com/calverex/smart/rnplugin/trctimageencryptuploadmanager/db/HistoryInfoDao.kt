package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import androidx.room.Dao

/** The DAO of the P2P history table (P2PHistoryInfo); the tree calls none of its queries. */
@Dao
interface HistoryInfoDao
