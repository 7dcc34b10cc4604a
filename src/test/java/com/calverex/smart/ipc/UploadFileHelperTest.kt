/*
 * Checks UploadFileHelper and AudioUploadBody against the cloud fixture's storage. A file is
 * uploaded with a key. The stored bytes must differ from the original and must decrypt back to it
 * with that key. A URL the server rejects must fail. An empty URL must fail before any request.
 * Writing the same body twice must send the full bytes each time and report progress for each
 * write.
 */
package com.calverex.smart.ipc

import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.camera.audiomanager.encryption.FileEncryptionUtil
import com.calverex.smart.camera.audiomanager.network.AudioUploadBody
import com.calverex.smart.ipc.panel.api.base.utils.UploadFileHelper
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class UploadFileHelperTest {
    private val fx = CloudFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = fx.stop()

    @Test
    fun aFileIsEncryptedWithItsKeyAndPutToTheSignedUrl() {
        // Three thousand bytes whose values wrap through 0..255. This gives a non-trivial pattern
        // to compare after decryption.
        val audio = File(app.cacheDir, "talk.wav").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val done = AtomicReference<Any>()
        // The arguments are the signed URL, the file, the key, an empty map, a progress callback
        // that does nothing, and the result callback.
        UploadFileHelper(app).fileUpload(fx.cloud.url() + "/storage/ipc/talk.wav", audio, "0123456789abcdef", mapOf(), {}) { done.set(it) }
        val data = fx.await(done) as UploadFileHelper.FileUploadData
        assertTrue(data.isSuccess)
        val stored = File(app.cacheDir, "stored").apply { writeBytes(fx.cloud.storedObject("ipc/talk.wav")) }
        // The stored object differs from the plain bytes, and FileEncryptionUtil with the same key
        // restores them.
        assertFalse(stored.readBytes().contentEquals(audio.readBytes()))
        assertArrayEquals(audio.readBytes(), FileEncryptionUtil.decryptFile(app, stored, "0123456789abcdef")!!.readBytes())
    }

    @Test
    fun anUploadTheServerRejectsFails() {
        val audio = File(app.cacheDir, "talk.wav").apply { writeBytes(ByteArray(16)) }
        val done = AtomicReference<Any>()
        // The fixture refuses uploads under /expired, so the upload reports isSuccess false.
        UploadFileHelper(app).fileUpload(fx.cloud.url() + "/expired/talk.wav", audio, "0123456789abcdef", mapOf(), {}) { done.set(it) }
        assertFalse((fx.await(done) as UploadFileHelper.FileUploadData).isSuccess)
    }

    @Test
    fun anEmptyUrlFailsAtOnce() {
        var data: UploadFileHelper.FileUploadData? = null
        // With an empty URL the callback runs before fileUpload returns, so no await is needed.
        UploadFileHelper(app).fileUpload("", File(app.cacheDir, "x"), "k", mapOf(), {}) { data = it }
        assertFalse(data!!.isSuccess)
    }

    @Test
    fun aBodyWrittenAgainGoesToTheNewRequest() {
        val progress = mutableListOf<Float>()
        val body = AudioUploadBody(ByteArray(3000).toRequestBody()) { progress += it }
        // Each writeTo sends all 3000 bytes and reports progress 1.0 once at the end, so a retry
        // still carries the full body.
        body.writeTo(Buffer())
        val retry = Buffer().also { body.writeTo(it) }
        assertEquals(3000L, retry.size)
        assertEquals(listOf(1f, 1f), progress)
    }
}
