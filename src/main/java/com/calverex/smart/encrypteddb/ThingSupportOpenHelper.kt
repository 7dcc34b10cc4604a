package com.calverex.smart.encrypteddb

import androidx.sqlite.db.SupportSQLiteOpenHelper
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook
import net.zetetic.database.sqlcipher.SupportHelper

/** The SQLCipher open helper that [ThingRoomEncryptFactory] hands to Room. */
class ThingSupportOpenHelper(
    configuration: SupportSQLiteOpenHelper.Configuration,
    passphrase: ByteArray,
    hook: SQLiteDatabaseHook,
    enableWriteAheadLogging: Boolean
) : SupportHelper(configuration, passphrase, hook, enableWriteAheadLogging)
