/*
 * Defines the Room schema steps for the history table: version 1 to 2 adds a channel column, and 2
 * to 3 adds options and session columns, all nullable TEXT.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DataBaseMigration {
    companion object {
        val db_migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE thing_ai_history ADD COLUMN channel TEXT"
                )
            }
        }
        /**
         * Existing rows get NULL in both new columns.
         */
        val db_options_migration = object : Migration(2,3){
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL(
                    "ALTER TABLE thing_ai_history ADD COLUMN options TEXT"
                )
                database.execSQL(
                    "ALTER TABLE thing_ai_history ADD COLUMN session TEXT"
                )
            }

        }
    }
}
