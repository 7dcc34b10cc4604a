package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.android.network.CloudFixture
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.dalrolia.sevenTech.MainApplication
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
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

    private fun download(url: String): Pair<String, Boolean> {
        val got = AtomicReference<Pair<String, Boolean>>()
        val manager = VideoDownLoadManager(RuntimeEnvironment.getApplication())
        manager.addParams("guide", url)
        manager.downloadVideo { path, isLocal -> got.set(path to isLocal) }
        return fixture.await(got).also { manager.onDestroy() }
    }

    @Test
    fun guideVideoIsSavedAndPlayedFromTheCacheOrElseStreamed() {
        val video = ByteArray(2048) { it.toByte() }
        val (path, isLocal) = download(fixture.cloud.putFile("pair_guide.mp4", video))
        assertEquals(true, isLocal)
        assertEquals("pair_guide.mp4", File(path).name)
        assertArrayEquals(video, File(path).readBytes())

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val missing = fixture.cloud.url() + "/files/none.mp4"
        assertEquals(missing to false, download(missing))
    }
}
