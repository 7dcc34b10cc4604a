package com.calverex.smart.multimedia.qrcode

import android.content.Context
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.multimedia.qrcode.api.ScanType
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * The scanner that "scan_qrcode" opens: decodes codes in pictures picked from the album and
 * switches the torch. The host has no camera stream, so no live preview is added.
 */
class ScanQRCodeActivity : BaseCaptureActivity() {
    private val reader = MultiFormatReader()
    private var scanning = true
    private var torchOn = false

    override fun setScanType(type: ScanType) {
        reader.setHints(null)
    }

    override fun restartScan() {
        scanning = true
    }

    override fun switchFlashLight() {
        val cameras = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val id = cameras.cameraIdList.firstOrNull {
            cameras.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        } ?: return
        cameras.setTorchMode(id, !torchOn)
        torchOn = !torchOn
    }

    override fun getFlashLightState(): Boolean = torchOn

    /** Decodes the first code in the picture; a picture without one gives null. */
    override fun decodePic(uri: Uri) {
        if (!scanning) return
        val text = try {
            val bitmap = contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            reader.decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        } catch (e: Exception) {
            L.w("ScanQRCodeActivity", "no code in $uri: $e")
            null
        }
        scanning = false
        dealDecodeMsg(text)
    }
}
