/*
 * Declares the Room database holding the ScaleDayData entity at schema version 1. getInstance
 * hands out one shared instance.
 */
package com.calverex.smart.health.bean.scale;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/** The scale's local database: one table of day records. */
@Database(entities = {ScaleDayData.class}, version = 1, exportSchema = false)
public abstract class ScaleDayDatabase extends RoomDatabase {
    private static final String DB_NAME = "thing_scale_day.db";
    // The field is volatile so that the double-checked lock in getInstance publishes a fully built
    // database to other threads.
    private static volatile ScaleDayDatabase instance;

    public abstract ScaleDayDao scaleDayDao();

    public static ScaleDayDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ScaleDayDatabase.class) {
                if (instance == null) {
                    // Using the application context keeps the singleton from holding an Activity.
                    // Main-thread queries are allowed, so DAO calls may run on the UI thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(), ScaleDayDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
