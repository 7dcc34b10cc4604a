/*
 * Checks that MatterKvStore keeps one store per logged-in account: a value written under the first
 * account is absent once a second account logs in, and it is back when the first account logs in
 * again. After each test the store's manager is reset, and then the cloud fixture stops.
 */
package com.calverex.sdk.matterlib

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.ThingUserAggregationPlugin
import com.calverex.smart.android.network.CloudFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MatterKvStoreTest {
    private val fixture = CloudFixture()

    @After
    fun tearDown() {
        MatterKvStore.resetManager()
        fixture.stop()
    }

    @Test
    fun eachLoggedInUserHasTheirOwnStore() {
        PluginManager.registerComponent(ThingUserAggregationPlugin::class.java)
        fixture.registerAndLogin("ann@example.com", "pw1")
        MatterKvStore.putString("fabric", "ann's")
        assertEquals("ann's", MatterKvStore.getString("fabric", null))

        fixture.registerAndLogin("bob@example.com", "pw2")
        // The second account never wrote the key, so the empty-string getter yields "" rather than
        // the first account's value.
        assertEquals("", MatterKvStore.getStringOrEmpty("fabric"))

        fixture.login("ann@example.com", "pw1")
        assertEquals("ann's", MatterKvStore.getString("fabric", null))
    }
}
