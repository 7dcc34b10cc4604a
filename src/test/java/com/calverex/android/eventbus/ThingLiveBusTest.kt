/*
 * Checks ThingLiveBus channels keyed by name and type. A plain observer added after a send gets
 * only later values. A sticky observer gets the latest held value. A channel whose last observer
 * is removed is dropped, so the next with() for that key returns a new channel with no value.
 */
package com.calverex.android.eventbus

import androidx.lifecycle.Observer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThingLiveBusTest {

    @Test
    fun sentEventsReachObserversButNotTheOnesBeforeTheyCame() {
        val got = mutableListOf<String>()
        ThingLiveBus.with("home_changed", String::class.java).send("earlier")
        val observer = Observer<String> { got += it }
        ThingLiveBus.with("home_changed", String::class.java).observeForever(observer)
        ThingLiveBus.with("home_changed", String::class.java).send("home 1")
        assertEquals(listOf("home 1"), got)

        val sticky = mutableListOf<String>()
        // The sticky observer joins after "home 1" was sent and still receives it, while the plain
        // observer above never saw "earlier".
        ThingLiveBus.with("home_changed", String::class.java).stickyForever { sticky += it }
        assertEquals(listOf("home 1"), sticky)
    }

    @Test
    fun aChannelWithoutObserversLeavesTheBus() {
        val channel = ThingLiveBus.with("room_changed", String::class.java)
        val observer = Observer<String> { }
        channel.observeForever(observer)
        channel.send("room")
        channel.removeObserver(observer)
        val again = ThingLiveBus.with("room_changed", String::class.java)
        assertNotSame(channel, again)
        assertNull(again.value)
    }
}
