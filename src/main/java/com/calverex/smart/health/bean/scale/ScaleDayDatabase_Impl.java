/*
 * Supplies the open helper Room uses to create and open the database file, the invalidation
 * tracker for the one ScaleDayData table, and the DAO. When the file is first created, the
 * delegate creates the table and a room_master_table row holding IDENTITY. RoomOpenHelper then
 * checks that stored hash against the one it is given on later opens. The DAO is built lazily,
 * once per database object.
 */
package com.calverex.smart.health.bean.scale;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Room implementation of ScaleDayDatabase (what Room's processor would generate). */
public final class ScaleDayDatabase_Impl extends ScaleDayDatabase {
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `ScaleDayData` (`uuid` TEXT NOT NULL, `userId` TEXT, `devId` TEXT, `weight` REAL NOT NULL, `body_r` REAL NOT NULL, `day` TEXT, `status` INTEGER NOT NULL, `gmt_create` INTEGER NOT NULL, `gmt_modified` INTEGER NOT NULL, PRIMARY KEY(`uuid`))";
    private static final String IDENTITY = "5c1f0e3b7a2d4e6f8091a2b3c4d5e6f7";
    /**
     * The field is volatile for the double-checked lock in scaleDayDao.
     */
    private volatile ScaleDayDao dao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row holding the hash, even if
                // this runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `ScaleDayData`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Starts table change tracking on each open, so observers of ScaleDayData hear
                // about writes.
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The same hash is passed as both the identity hash and the legacy hash.
        RoomOpenHelper callback = new RoomOpenHelper(config, delegate, IDENTITY, IDENTITY);
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build();
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views and no shadow tables are declared; only ScaleDayData is tracked.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "ScaleDayData");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row but keeps the table and its schema.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `ScaleDayData`");
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> converters = new HashMap<>();
        // Maps the DAO class to the type converters the DAO reports it needs.
        converters.put(ScaleDayDao.class, ScaleDayDao_Impl.getRequiredConverters());
        return converters;
    }

    @Override
    public ScaleDayDao scaleDayDao() {
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new ScaleDayDao_Impl(this);
                }
            }
        }
        return dao;
    }
}
