package com.calverex.smart.encrypteddb

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.health.bean.scale.ScaleDayDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * SQLCipher's native library (libsqlcipher.so, served for Arm and x86) is built against Android's
 * bionic (liblog.so, libc.so) and loads on neither machine's JVM, so no row can be written here:
 * the test checks that Room opens the database through the factory's SQLCipher helper.
 */
@RunWith(RobolectricTestRunner::class)
class ThingRoomEncryptFactoryTest {
    @Test
    fun roomDatabaseOpensThroughSqlCipherHelper() {
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ScaleDayDatabase::class.java, "enc.db")
            .openHelperFactory(ThingRoomEncryptFactory("secret"))
            .build()
        assertTrue(db.openHelper is ThingSupportOpenHelper)
        assertEquals("enc.db", db.openHelper.databaseName)
        db.close()
    }
}
