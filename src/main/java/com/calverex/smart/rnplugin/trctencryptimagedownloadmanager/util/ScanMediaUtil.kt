package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.util

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import java.io.File

object ScanMediaUtil {

    fun notifyScanMedia(reactContext: ReactApplicationContext, file: File?) {
        // A null file causes neither the broadcast nor the scan.
        if (file == null) return
        val uri: Uri = Uri.fromFile(file)
        // The broadcast names the file itself, and scanFile below is given the same file.
        reactContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

        // Nothing to do once the scan has completed
        MediaScannerConnection.scanFile(
            reactContext,
            arrayOf(file.absolutePath),
            null
        ) { _, _ -> }
    }

}
