/*
 * Checks the album path of the QR scanner. A 240 by 240 PNG is drawn, either holding a QR code or
 * left blank, and saved in the cache dir. Its Uri is handed back as the result of the scanner's
 * pick intent. The listener registered through ScanQRCodeManager must receive the decoded text, or
 * null for the blank picture. Native graphics mode lets the test write real bitmap pixels that the
 * scanner can read.
 */
package com.calverex.smart.multimedia

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.multimedia.qrcode.ScanQRCodeActivity
import com.calverex.smart.multimedia.qrcode.ScanQRCodeManager
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanQRCodeTest {
    private val fixture = CloudFixture()
    private val home = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun stop() = fixture.stop()

    /**
     * Starts from an all-white bitmap, and with text paints each set cell of the encoded matrix
     * black, pixel by pixel. null leaves the picture blank. The file name is fixed, so each call
     * overwrites the last picture.
     */
    private fun picture(text: String?): Uri {
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        text?.let {
            val matrix = QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 240, 240)
            for (x in 0 until 240) for (y in 0 until 240) if (matrix[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        val file = File(home.cacheDir, "pick.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Opens the scanner as the app does and picks a picture from the album; returns what the listener got. */
    private fun scan(uri: Uri): List<String?> {
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        // The camera permission is granted before the scanner opens.
        shadowOf(home.application).grantPermissions(Manifest.permission.CAMERA)
        val got = mutableListOf<String?>()
        ScanQRCodeManager.openScanQRCode(home, null, object : ScanResultListener {
            override fun dealDecodeMsg(activity: BaseCaptureActivity, result: String?) { got.add(result) }
        })
        // The scanner is built from the intent the home activity started.
        val scanner = Robolectric.buildActivity(ScanQRCodeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        scanner.choosePic()
        val pick = shadowOf(scanner).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picked file's Uri comes back as the pick's RESULT_OK data. got is returned right
        // after this call without any wait, so the listener must already have run.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        return got
    }

    @Test
    fun aCodeInAPickedPictureReachesTheListener() {
        assertEquals(listOf("thingSmart://device_add?token=ab12"), scan(picture("thingSmart://device_add?token=ab12")))
    }

    @Test
    fun aPictureWithoutACodeGivesNull() {
        // A blank picture still calls the listener exactly once, with null.
        assertEquals(listOf<String?>(null), scan(picture(null)))
    }
}
