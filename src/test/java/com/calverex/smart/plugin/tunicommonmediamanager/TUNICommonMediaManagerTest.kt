package com.calverex.smart.plugin.tunicommonmediamanager

import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class TUNICommonMediaManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun snapshotsAVideoStretchAndClearsThem() {
        val video = File(activity.cacheDir, "clip.mp4").apply { writeText("video") }.path
        val source = DataSource.toDataSource(video)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        listOf(0L, 500_000L).forEach { ShadowMediaMetadataRetriever.addFrame(source, it, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)) }
        val container = MiniAppEngine.open(activity, "media", null, null)
        val replies = LinkedBlockingQueue<String>()
        fun call(method: String, json: String?) = MiniAppEngine.invoke(container, "TUNICommonMediaManager", method, json) { replies.add(it) }
            .let { JSON.parseObject(replies.poll(20, TimeUnit.SECONDS)) }
        val shots = call("getVideoThumbnails", """{"filePath":"$video","endTime":5000,"thumbnailCount":2,"thumbnailWidth":20,"thumbnailHeight":20}""")
            .getJSONArray("data").map { File(it as String) }
        assertEquals(listOf(true, true), shots.map { it.isFile && it.path.startsWith(container.context.extraEnv.tempDir) })
        assertEquals(10011, call("getVideoThumbnails", """{"filePath":"$video","thumbnailCount":0}""").getIntValue("errorCode"))
        assertEquals(0, call("clearVideoThumbnails", null).getIntValue("errorCode"))
        assertEquals(listOf(false, false), shots.map { it.exists() })
    }
}
