/*
 * Holds one lazily built Room database for P2PHistoryInfo records, stored as p2pHistoryInfo.db.
 * saveApplication must run before db is first read, because the lazy builder reads the lateinit
 * application and throws if it is unset. Once built, the same instance is reused.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DbHelper {
    lateinit var application : Application
    private val DB_NAME = "p2pHistoryInfo.db"

    fun saveApplication(application: Application){
        this.application = application
    }
    private val MIGRATIONS = arrayOf(Migration1)

    // 数据库创建时执行全部迁移
    object CreatedCallBack : RoomDatabase.Callback(){
        // On first creation, runs each entry of MIGRATIONS against the new database, so a fresh
        // install goes through the same steps as an upgrade.
        override fun onCreate(database: SupportSQLiteDatabase) {
            MIGRATIONS.forEach {
                it.migrate(database)
            }
        }
    }

    private fun getInstance(context: Context): P2PHistoryDatabase {
        return Room.databaseBuilder(
            context.applicationContext,
            P2PHistoryDatabase::class.java,
            DB_NAME
        )
            .addCallback(CreatedCallBack)
            .addMigrations(*MIGRATIONS)
            .build()
    }

    val db: P2PHistoryDatabase by lazy { getInstance(application) }


    /**
     * 第一次迁移
     */

    object Migration1 : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // 无迁移操作
        }
    }





}
