/*
 * Starts the app's main activity under Robolectric and sends a Dart-side method call on the
 * yandex_search channel, expecting that channel to answer the call with an error coded
 * UNAVAILABLE.
 */
package com.jalvatec.yandexmapkit

import com.dalrolia.sevenTech.MainActivity
import com.dalrolia.sevenTech.start.DartSide
import com.dalrolia.sevenTech.start.DartSide.Reply
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YandexMapkitPluginTest {
    @Test
    fun theAppRegistersTheMapPluginsChannels() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val dart = DartSide(controller.get().flutterEngine.dartExecutor)
        val reply = dart.call("yandex_mapkit/yandex_search", "searchByText", mapOf("searchText" to "cafe"))
        // The cast fails the test with a ClassCastException if the reply is a success or a timeout
        // rather than an error.
        assertEquals("UNAVAILABLE", (reply as Reply.Error).code)
        controller.destroy()
    }
}
