/*
 * Exercises the cloud file paths against a CloudFixture: image and video uploads, signed download
 * URLs, UploadFileModel, and P2P session setup. An upload signs a key, puts the bytes, and comes
 * back with a file id, checked here by reading the stored object back from the fixture. Results go
 * into AtomicReferences that fx.await waits on, and each error is stored as a string so that it
 * can be compared directly.
 */
package com.calverex.smart.file.uploader

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.file.uploader.bean.FileUploadResult
import com.calverex.smart.file.uploader.bean.FileUrlResult
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.rpc.model.UploadFileModel
import com.calverex.smart.transferpeertopeer.business.P2PBusiness
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class CloudUploadTest {
    /**
     * The fixture is built in a field initializer, so every test instance registers and logs in a
     * fresh user before any test body runs.
     */
    private val fx = CloudFixture().also { it.registerAndLogin() }
    /**
     * Four known bytes, written into the app cache, so the stored object can be compared byte for
     * byte.
     */
    private val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

    @After
    fun stop() {
        fx.stop()
        // Clears the network session that the login set, so the next test does not start already
        // signed in.
        ThingSmartNetWork.setSession(null)
    }

    private fun callback(slot: AtomicReference<Any>) = object : IThingResultCallback<FileUploadResult> {
        override fun onSuccess(result: FileUploadResult) = slot.set(result)
        // Failures are stored as one string, so an assertion can tell them apart from a result
        // object.
        override fun onError(code: String?, message: String?) = slot.set("error:$code:$message")
    }

    @Test
    fun anImageIsSignedPutCheckedAndGetsADownloadUrl() {
        val done = AtomicReference<Any>()
        UploaderFactory.newImageUploader("avatar", photo).startUpload(callback(done))
        val result = fx.await(done) as FileUploadResult
        // The public URL ends with the uploaded file's name.
        assertTrue(result.publicUrl!!.endsWith("/photo.jpg"))
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), fx.cloud.storedObject(result.fileId!!))

        val urls = AtomicReference<Any>()
        // Asks for URLs for the real file id and for a key that was never uploaded.
        UploaderFactory.getFileUrl().getFileUrlsWithBizUrls(listOf(result.fileId!!, "avatar/none"), "avatar", "24", fx.listener<FileUrlResult>(urls))
        // Only the uploaded file gets a signed URL. The unknown key is left out of the map.
        assertEquals(setOf(result.fileId), (fx.await(urls) as FileUrlResult).signedUrls.keys)
    }

    @Test
    fun aMissingFileFailsBeforeAnyRequest() {
        val done = AtomicReference<Any>()
        // The video file does not exist on disk.
        UploaderFactory.newVideoUploader("clip", File(photo.parentFile, "none.mp4")).startUpload(callback(done))
        // done is read without await, so the failure reaches the callback before startUpload
        // returns and before any request is made.
        assertEquals("error::file cannot be null or file not exist", done.get())
    }

    @Test
    fun theUploadModelPutsTheFileUnderTheSignedKey() {
        val done = AtomicReference<Any>()
        UploadFileModel(RuntimeEnvironment.getApplication()).upload("photo.jpg", photo, "image", "feedback", fx.listener<UploadFileModel.FileUploadData>(done))
        val data = fx.await(done) as UploadFileModel.FileUploadData
        // cloudKey names the object the model put, so its bytes must match the file's.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), fx.cloud.storedObject(data.cloudKey))
    }

    @Test
    fun aP2PSessionStartsOnlyForAnOnlineDevice() {
        val home = fx.createHome("Flat", listOf("Hall"))
        fx.cloud.addDevice(home.homeId, "cam1", "Door camera", "pcam", mapOf("1" to true))
        val session = AtomicReference<Any>()
        P2PBusiness().requestP2PSessionInit("cam1", fx.listener<JSONObject>(session))
        // For an online device, the session answer carries the device id back.
        assertEquals("cam1", (fx.await(session) as JSONObject).getString("devId"))

        // Once the fixture marks the camera offline, the same request has to fail.
        fx.cloud.setOnline("cam1", false)
        val offline = AtomicReference<Any>()
        P2PBusiness().requestP2PSessionInit("cam1", fx.listener<JSONObject>(offline))
        assertEquals("error:DEVICE_OFFLINE", fx.await(offline))
    }
}
