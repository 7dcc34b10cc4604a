/*
 * A SupportSQLiteOpenHelper factory that opens each database through ThingSupportOpenHelper with a
 * SQLCipher passphrase, a key hook and write-ahead logging enabled. The passphrase bytes are
 * computed once and handed to every helper this factory creates.
 */
package com.calverex.smart.encrypteddb

import androidx.sqlite.db.SupportSQLiteOpenHelper
import net.zetetic.database.sqlcipher.SQLiteConnection
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook

class ThingRoomEncryptFactory(private val encrypt: String) : SupportSQLiteOpenHelper.Factory {
    /**
     * Kotlin's toByteArray() encodes as UTF-8 by default.
     */
    private val passphrase = encrypt.toByteArray()
    /**
     * Both callbacks are empty, so nothing runs before or after the key is applied to a
     * connection.
     */
    private val hook: SQLiteDatabaseHook = object : SQLiteDatabaseHook {
        override fun preKey(connection: SQLiteConnection?) {
        }

        override fun postKey(connection: SQLiteConnection?) {
        }
    }
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        return ThingSupportOpenHelper(
            configuration,
            passphrase,
            hook,
            enableWriteAheadLogging = true
        )
    }
}
