/*
 * Provides the Room database for chat history, one file per user, held in a single shared instance
 * that is swapped when the signed-in user changes.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistory
import com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text.ThingAIHistoryDao
import com.calverex.smart.plugin.tuniaiassistantmanager.helper.Utils

/**
 * Version 3 must be reachable from older files through the two migrations registered below.
 */
@Database(version = 3, entities = [ThingAIHistory::class])
abstract class ThingAIDatabase : RoomDatabase() {
    abstract fun textDao(): ThingAIHistoryDao

    companion object {
        @Volatile
        private var INSTANCE: ThingAIDatabase? = null
        fun getDatabase(context: Context): ThingAIDatabase {
            // The file name carries the user id hash, so each user gets a separate database file,
            // and another user signed in opens theirs.
            val name = "ai_database_chat_" + Utils.getUserIdMD5()
            val database = INSTANCE
            // Lock-free fast path: the cached database is returned when its file name still
            // matches.
            if (database == null || database.openHelper.databaseName != name) {
                synchronized(this) {
                    // Re-checked under the lock so a database another thread just opened for this
                    // user is reused.
                    INSTANCE?.takeIf { it.openHelper.databaseName == name }?.let { return it }
                    val builder = Room.databaseBuilder(
                        context,
                        ThingAIDatabase::class.java,
                        name
                    )
                    builder.addMigrations(DataBaseMigration.db_migration)
                    builder.addMigrations(DataBaseMigration.db_options_migration)
                    val newDatabase = builder.build()
                    // The previous user's database is closed before the new one replaces it.
                    INSTANCE?.close()
                    INSTANCE = newDatabase
                    return newDatabase
                }
            }
            return database
        }
    }
}
