/*
 * Covers how guide videos reach the player: downloaded into a local file and played from that
 * path, or, when the download fails, handed back as the remote URL. The first test drives
 * VideoPlayView through the main looper and reads the URI its VideoView was given. The second
 * calls VideoDownLoadManager directly and waits on its callback.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.calverex.smart.activator.ui.kit.viewutil.VideoPlayView
import com.calverex.smart.android.network.CloudFixture
import com.dalrolia.sevenTech.MainApplication
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/** A pairing guide's video is kept in the cache and played from there; one that cannot be had is streamed from its URL. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class VideoDownLoadManagerTest {
    private val fixture = CloudFixture()

    @After
    fun stop() = fixture.stop()

    @Test
    fun guideVideoPlaysFromTheCache() {
        // Each byte is its index wrapped to a byte, so a truncated or reordered copy fails the
        // byte comparison below.
        val video = ByteArray(2048) { it.toByte() }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = VideoPlayView(activity)
        view.setSource(fixture.cloud.putFile("pair_guide.mp4", video))
        val playing = AtomicReference<String>()
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, running the main looper each time so posted work runs and the view
        // can set its video.
        while (playing.get() == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            playing.set(shadowOf(view.videoView).videoURIString)
            Thread.sleep(5)
        }
        assertEquals("pair_guide.mp4", File(playing.get()).name)
        assertArrayEquals(video, File(playing.get()).readBytes())
        view.onDestroy()
    }

    @Test
    fun aVideoThatCannotBeHadIsStreamedFromItsUrl() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // The active network is given internet capability so the manager sees the phone as online
        // and tries the download.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val missing = fixture.cloud.url() + "/files/none.mp4"
        val got = AtomicReference<Pair<String, Boolean>>()
        val manager = VideoDownLoadManager(RuntimeEnvironment.getApplication())
        manager.addParams("guide", missing)
        manager.downloadVideo { path, isLocal -> got.set(path to isLocal) }
        // The callback reports the unchanged URL with isLocal false.
        assertEquals(missing to false, fixture.await(got))
        manager.onDestroy()
    }
}
