/*
 * Tests the media-info plug-in's getImageInfo and getVideoInfo with files written to the cache
 * directory. Video details come from Robolectric's media extractor and metadata retriever shadows,
 * which are registered for the file path before the call. Each test reads replies[0] straight
 * after invoke, so the replies must come before invoke returns. The tests cover an image's size,
 * orientation and type, a missing video, frame rate and bit rate, and track selection when audio
 * comes first.
 */
package com.calverex.smart.plugin.tuniimagepickermanager

import android.app.Activity
import android.graphics.Bitmap
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import com.alibaba.fastjson.JSON
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class TUNIImagePickerManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun tellsAnImagesSizeAndRefusesAMissingVideo() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        val image = File(activity.cacheDir, "photo.png")
        // A real 40 by 30 PNG is written so that its width, height and type can be read from the
        // file.
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val container = MiniAppEngine.open(activity, "picker", null, null)
        val replies = mutableListOf<String>()
        MiniAppEngine.invoke(container, "TUNIImagePickerManager", "getImageInfo", """{"src":"${image.path}"}""") { replies.add(it) }
        // Both requests are sent before any reply is read, so replies[0] is the image reply and
        // replies[1] the video reply.
        MiniAppEngine.invoke(container, "TUNIImagePickerManager", "getVideoInfo", """{"src":"${activity.cacheDir}/none.mp4"}""") { replies.add(it) }
        val info = JSON.parseObject(replies[0]).getJSONObject("data")
        // The image is expected to report orientation up and type png.
        assertEquals(listOf(40, 30, "up", "png"), listOf(info.getIntValue("width"), info.getIntValue("height"), info.getString("orientation"), info.getString("type")))
        // A video path with no file gets errorCode 10011.
        assertEquals(10011, JSON.parseObject(replies[1]).getIntValue("errorCode"))
    }

    @Test
    fun tellsAVideosFrameRateAndBitRate() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        val video = File(activity.cacheDir, "clip.mp4")
        // The file size, 12500 bytes or 100000 bits, is the numerator of the bit rate.
        video.writeBytes(ByteArray(12_500))
        val format = MediaFormat.createVideoFormat("video/avc", 640, 480)
        // fps 30 is expected from the track's KEY_FRAME_RATE.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        format.setLong(MediaFormat.KEY_DURATION, 2_000_000)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.absolutePath), format, ByteArray(0))
        // The retriever's 2000 ms duration matches the track's 2000000 microseconds, so the bit
        // rate is 100000 bits divided by 2 seconds.
        ShadowMediaMetadataRetriever.addMetadata(video.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        val replies = mutableListOf<String>()
        MiniAppEngine.invoke(MiniAppEngine.open(activity, "picker", null, null), "TUNIImagePickerManager", "getVideoInfo", """{"src":"${video.path}"}""") { replies.add(it) }
        val info = JSON.parseObject(replies[0]).getJSONObject("data")
        // 12 500 bytes over 2 s: 50 000 bit/s
        assertEquals(listOf(30f, 50_000f), listOf(info.getFloatValue("fps"), info.getFloatValue("bitrate")))
    }

    @Test
    fun readsTheSizeFromTheVideoTrackWhenTheAudioTrackComesFirst() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        val video = File(activity.cacheDir, "talk.mp4")
        video.writeBytes(ByteArray(100))
        // The audio track is registered first, at index 0, so the size check fails if the first
        // track is used as the video.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.absolutePath), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), ByteArray(0))
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.absolutePath), MediaFormat.createVideoFormat("video/avc", 640, 480), ByteArray(0))
        val replies = mutableListOf<String>()
        MiniAppEngine.invoke(MiniAppEngine.open(activity, "picker", null, null), "TUNIImagePickerManager", "getVideoInfo", """{"src":"${video.path}"}""") { replies.add(it) }
        val info = JSON.parseObject(replies[0]).getJSONObject("data")
        // 640 by 480 comes only from the second track's video format.
        assertEquals(listOf(640, 480), listOf(info.getIntValue("width"), info.getIntValue("height")))
    }
}
