/*
 * Tests ThingAiStream against the cloud fixture: connecting with the app, creating a session from
 * an agent token, and sending text, image, file and recorded audio inside an event. It also plays
 * a WAV file and checks refusals when not connected or not logged in. await hands a fresh
 * AtomicReference to a callback API and blocks on the fixture until the reference is set. Failures
 * are stored as "error:" plus the code, so a mismatch shows in the assertion. The shared listener
 * records text replies and event types, which awaitAnswer polls from another thread. tearDown
 * clears the static audio source and the stream manager singleton before stopping the fixture.
 */
package com.calverex.sdk.aistream

import com.calverex.sdk.aistream.audio.AudioPlayCallback
import com.calverex.sdk.aistream.business.AgentTokenRequestParams
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.ThingUserAggregationPlugin
import com.calverex.smart.android.aistream.ThingStreamManager
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.aistream.data.StreamFile
import com.calverex.smart.android.aistream.data.StreamImage
import com.calverex.smart.android.aistream.data.StreamText
import com.calverex.smart.android.aistream.data.StreamVideo
import com.calverex.smart.android.network.CloudFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class ThingAiStreamTest {
    private lateinit var fixture: CloudFixture
    /**
     * Callbacks add to these while awaitAnswer's thread reads them, so they are thread-safe lists.
     */
    private val texts = CopyOnWriteArrayList<String>()
    private val events = CopyOnWriteArrayList<Int>()

    private val listener = object : ThingAiStreamListener {
        override fun onConnectStateChanged(connectionId: String, state: Int, errorCode: Int) {}
        override fun onSessionStateChanged(sessionId: String, state: Int, errorCode: Int) {}
        override fun onEventReceived(event: StreamEvent) { events.add(event.eventType) }
        override fun onAudioReceived(audioData: StreamAudio) {}
        override fun onTextReceived(textData: StreamText) { texts.add(textData.text) }
        override fun onImageReceived(imageData: StreamImage) {}
        override fun onVideoReceived(videoData: StreamVideo) {}
        override fun onFileReceived(fileData: StreamFile) {}
    }

    @Before
    fun setUp() {
        fixture = CloudFixture()
        PluginManager.registerComponent(ThingUserAggregationPlugin::class.java)
    }

    @After
    fun tearDown() {
        ShadowAudioRecord.clearSource()
        ThingStreamManager.getInstance().clearAllStream()
        fixture.stop()
    }

    private fun result(slot: AtomicReference<Any>) = object : StreamResultCallback {
        override fun onSuccess() = slot.set("ok")
        override fun onError(errorCode: Int, errorMessage: String) = slot.set("error:$errorCode")
    }

    private fun await(call: (AtomicReference<Any>) -> Unit): Any {
        val slot = AtomicReference<Any>()
        call(slot)
        return fixture.await(slot)
    }

    /** Logs in, connects the app's stream and opens a session with an agent token from the cloud. */
    private fun openSession(stream: IThingAiStream): String {
        fixture.registerAndLogin()
        stream.setStreamListener(listener)
        val connected = await { slot ->
            stream.connectWithApp(object : ConnectCallback {
                override fun onSuccess(connectionId: String) = slot.set(connectionId)
                override fun onError(errorCode: Int, errorMessage: String) = slot.set("error:$errorCode")
            })
        }
        assertTrue("$connected", connected.toString().startsWith("conn-"))
        val params = AgentTokenRequestParams.Builder().api("m.thing.aigc.agent.token").apiVersion("1.0")
            .ownerId("home-1").aiSolutionCode("chat").build()
        val session = await { slot ->
            stream.createSession(params, null, object : SessionCallback {
                override fun onSuccess(sessionId: String, sendDataIds: Map<String, Int>, recvDataIds: Map<String, Int>) =
                    slot.set(sendDataIds)
                override fun onError(errorCode: Int, errorMessage: String) = slot.set("error:$errorCode")
            })
        }
        // The send data ids must map audio, text, image and file to 1 to 4; the session id itself
        // is then read from the stream's sessions, which must hold exactly one entry.
        assertEquals(mapOf("audio" to 1, "text" to 2, "image" to 3, "file" to 4), session)
        return (stream as ThingAiStream).sessions.single()
    }

    private fun startEvent(stream: IThingAiStream, sessionId: String): String = await { slot ->
        stream.sendEventStart(sessionId, null, object : EventStartCallback {
            override fun onSuccess(eventId: String) = slot.set(eventId)
            override fun onError(errorCode: Int, errorMessage: String) = slot.set("error:$errorCode")
        })
    } as String

    private fun awaitAnswer(): String {
        val answer = AtomicReference<Any>()
        // Waits until at least one text reply and two events have arrived, then returns the first
        // text.
        Thread { while (texts.isEmpty() || events.size < 2) Thread.sleep(5); answer.set(texts[0]) }.start()
        return fixture.await(answer) as String
    }

    @Test
    fun textImageAndFileSentInAnEventGetTheAgentsAnswer() {
        val stream = ThingAiStream.newInstance()
        val sessionId = openSession(stream)
        val eventId = startEvent(stream, sessionId)

        assertEquals("ok", await { stream.sendTextData(sessionId, StreamText("turn on the light"), result(it)) })
        assertEquals("ok", await { stream.sendImageData(sessionId, StreamImage(byteArrayOf(1, 2, 3), 1, 2, 2), result(it)) })
        val file = StreamFile().apply { payload = "notes".toByteArray(); fileName = "notes.txt" }
        assertEquals("ok", await { stream.sendFileData(sessionId, file, result(it)) })
        assertEquals("ok", await { stream.sendEventEnd(eventId, sessionId, null, result(it)) })

        val answer = awaitAnswer()
        // The answer is expected to be JSON text tagged ASR that echoes the sent text and counts
        // one image and one file.
        assertTrue(answer, answer.contains("\"bizType\":\"ASR\"") && answer.contains("turn on the light [images 1] [files 1]"))
        // Event types 0 and then 2 are expected, in that order.
        assertEquals(listOf(0, 2), events)
        assertEquals("ok", await { stream.closeSession(sessionId, result(it)) })
    }

    @Test
    fun recordingSendsTheSpeechTheDetectorHears() {
        val stream = ThingAiStream.newInstance()
        val sessionId = openSession(stream)
        // 300 ms of a loud tone, then quiet.
        var sent = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // Writes 16-bit little-endian samples, low byte first; n is the sample index
                // across all reads, since sent / 2 samples came before this read.
                for (i in 0 until sizeInBytes / 2) {
                    val n = (sent / 2 + i)
                    // The tone test uses sent at the start of the read, so a read that begins
                    // below byte 9600 is tone all through, even past that mark.
                    val v = if (sent < 9600) (8000 * sin(n * 0.3)).toInt() else 0
                    audioData[offsetInBytes + 2 * i] = v.toByte()
                    audioData[offsetInBytes + 2 * i + 1] = (v shr 8).toByte()
                }
                sent += sizeInBytes
                // The 2 ms sleep paces each read.
                Thread.sleep(2)
                return sizeInBytes
            }
        })
        val eventId = startEvent(stream, sessionId)
        stream.startRecordAndSendAudioData(sessionId, null, null, null)
        val spoken = AtomicReference<Any>()
        // Waits until 64000 bytes have been read, far past the 9600 bytes of tone, so the recorder
        // has gone through speech and then silence before stopping.
        Thread { while (sent < 64000) Thread.sleep(5); spoken.set(true) }.start()
        fixture.await(spoken)
        // The cast to StreamResultCallback? selects the overload that takes a result callback.
        stream.stopRecordAndSendAudioData(sessionId, null, null, null as StreamResultCallback?)
        assertEquals("ok", await { stream.sendEventEnd(eventId, sessionId, null, result(it)) })

        val answer = awaitAnswer()
        // The answer reports the byte count of audio it received; at least 9600 means the whole
        // tone was sent.
        assertTrue(answer, Regex("\\[audio (\\d+) bytes]").find(answer)!!.groupValues[1].toInt() >= 9600)
    }

    @Test
    fun aWavFilePlaysToItsEnd() {
        val stream = ThingAiStream.newInstance()
        // 3200 bytes of PCM with values cycling 0 to 49, written after the 44-byte header.
        val pcm = ByteArray(3200) { (it % 50).toByte() }
        val wav = File(RuntimeEnvironment.getApplication().cacheDir, "reply.wav")
        wav.writeBytes(wavHeader(pcm.size) + pcm)
        val audio = StreamAudio().apply { filePath = wav.path; codecType = -1000; sampleRate = 16000; channels = 1; bitDepth = 16 }
        val progress = CopyOnWriteArrayList<String>()
        val done = AtomicReference<Any>()
        stream.startPlayAudio(audio, object : AudioPlayCallback {
            override fun onPlayStart() { progress.add("start") }
            override fun onPlayFinish() { progress.add("finish"); done.set(progress) }
            override fun onPlayError(errorCode: Int, errorMessage: String) { done.set("error:$errorCode") }
        })
        // Expects start and then finish; an error stores a string, which fails the comparison.
        assertEquals(listOf("start", "finish"), fixture.await(done))
    }

    @Test
    fun aStreamNotConnectedRefusesSessionsAndALoggedOutUserCannotConnect() {
        val stream = ThingAiStream.newInstance()
        val params = AgentTokenRequestParams.Builder().api("m.thing.aigc.agent.token").aiSolutionCode("chat").build()
        val session = await { slot ->
            stream.createSession(params, null, object : SessionCallback {
                override fun onSuccess(sessionId: String, sendDataIds: Map<String, Int>, recvDataIds: Map<String, Int>) = slot.set("ok")
                override fun onError(errorCode: Int, errorMessage: String) = slot.set("error:$errorCode")
            })
        }
        // createSession before connectWithApp fails with 39004, and connecting while no user is
        // logged in fails with 39001.
        assertEquals("error:39004", session)
        stream.setStreamListener(listener)
        val connected = await { slot ->
            stream.connectWithApp(object : ConnectCallback {
                override fun onSuccess(connectionId: String) = slot.set(connectionId)
                override fun onError(errorCode: Int, errorMessage: String) = slot.set("error:$errorCode")
            })
        }
        assertEquals("error:39001", connected)
    }

    /**
     * Builds a 44-byte little-endian PCM WAV header. The RIFF size is 36 plus the data length, and
     * the fmt chunk is 16 bytes: format 1, one channel and 16000 Hz. The byte rate is 32000 =
     * 16000 × 1 × 2, followed by block align 2, 16 bits per sample, and then the data length.
     */
    private fun wavHeader(dataLength: Int): ByteArray {
        val b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + dataLength).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(16000).putInt(32000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(dataLength)
        return b.array()
    }
}
