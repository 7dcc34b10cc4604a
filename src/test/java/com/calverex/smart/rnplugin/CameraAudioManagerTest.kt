/*
 * Takes a voice recording from start to upload through the panel's React host. A start without the
 * microphone permission is refused and asks for RECORD_AUDIO. Once the permission is granted, a
 * fake audio source feeds the recorder and progress arrives as recordingProgressUpdate events.
 * Stopping answers with a WAV path, and after login the upload reports success through an
 * uploadResult event. Replies and events, from whatever thread they come, are kept in out and
 * found by prefix.
 */
package com.calverex.smart.rnplugin

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.calverex.smart.panel.base.RNPanelActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** TYRCTCameraAudioManager as a camera panel's JS calls it: recording a voice message to WAV. */
@RunWith(RobolectricTestRunner::class)
class CameraAudioManagerTest {
    /**
     * A CopyOnWriteArrayList lets lines added off the test thread be scanned while polling,
     * without a ConcurrentModificationException.
     */
    private val out = CopyOnWriteArrayList<String>()

    private val fx = com.calverex.smart.android.network.CloudFixture()

    @After
    fun clear() {
        // Resets the fake microphone so it cannot feed later tests, and stops the cloud fixture.
        ShadowAudioRecord.clearSource()
        fx.stop()
    }

    /**
     * Polls for up to 5 s, draining the main looper before each look and sleeping 5 ms between
     * looks. It returns the first line that starts with prefix; on timeout it fails and lists
     * every line gathered so far.
     */
    private fun waitFor(prefix: String): String {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            out.firstOrNull { it.startsWith(prefix) }?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("no $prefix in $out")
    }

    @Test
    fun aVoiceMessageIsRecordedOnceTheMicrophoneIsAllowed() {
        val app = RuntimeEnvironment.getApplication()
        com.calverex.smart.api.MicroContext.init(app)
        val intent = Intent(app, RNPanelActivity::class.java).putExtra(RNPanelActivity.EXTRA_DEV_ID, "cam1")
        val controller = Robolectric.buildActivity(RNPanelActivity::class.java, intent).setup()
        val panel = controller.get()
        panel.reactInstanceManager.currentReactContext.setJsSide { _, name, data -> out.add("event $name $data") }
        val js = { method: String, args: String ->
            panel.reactInstanceManager.callFromJs("TYRCTCameraAudioManager", method, args) { out.add(it) }
        }

        js("startRecording", "[16000, 16, 1]")
        assertEquals("TYRCTCameraAudioManager.startRecording callback#4: [\"No recording permission\"]", out.single())
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(panel).lastRequestedPermission.requestedPermissions.single())

        // The microphone hears a tone of peak 10000, 20 ms a buffer.
        var heard = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read adds the bytes it fills to heard and writes 16-bit little-endian samples
            // that alternate between +10000 and -10000. 10000 is 0x2710, so 0x10 is written first
            // and 0x27 second.
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                heard += sizeInBytes
                for (i in 0 until sizeInBytes / 2) {
                    val sample = if (i % 2 == 0) 10000 else -10000
                    audioData[offsetInBytes + 2 * i] = sample.toByte()
                    audioData[offsetInBytes + 2 * i + 1] = (sample shr 8).toByte()
                }
                return sizeInBytes
            }
        })
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        out.clear()
        js("startRecording", "[16000, 16, 1]")
        assertEquals("TYRCTCameraAudioManager.startRecording callback#3: []", out.single())
        val progress = waitFor("event recordingProgressUpdate")
        assertTrue(progress, progress.contains("\"amplitude\":50.0"))

        js("stopRecording", "[]")
        // The stop reply carries the file path as the single string in its argument list.
        val path = Regex("callback#0: \\[\"(.+)\"]").find(waitFor("TYRCTCameraAudioManager.stopRecording"))!!.groupValues[1]
        val wav = File(path).readBytes()
        assertEquals("RIFF", String(wav, 0, 4))
        assertEquals("WAVE", String(wav, 8, 4))
        // Offsets 40 to 43 of the 44-byte WAV header hold the data size, little-endian. Three of
        // those bytes are read here, which covers any size below 16 MiB.
        assertEquals(wav.size - 44, (wav[40].toInt() and 0xFF) or ((wav[41].toInt() and 0xFF) shl 8) or ((wav[42].toInt() and 0xFF) shl 16))
        // every byte the microphone gave follows the header
        assertEquals(heard, wav.size - 44)

        // the message goes to the camera's voice messages in the cloud
        fx.registerAndLogin()
        js("upload", "[\"$path\", \"cam1\", \"voice\", \"Hello\"]")
        val uploaded = waitFor("event uploadResult")
        assertTrue(uploaded, uploaded.contains("\"success\":true"))
        controller.destroy()
    }
}
