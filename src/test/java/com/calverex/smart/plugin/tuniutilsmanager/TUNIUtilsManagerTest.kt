/*
 * Checks that compressImage writes a resized copy of a picture into the mini app's temporary
 * folder and refuses a path that names no file.
 */
package com.calverex.smart.plugin.tuniutilsmanager

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TUNIUtilsManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun compressesAPictureIntoTheMiniAppsTemporaryFolder() {
        val image = File(activity.cacheDir, "big.png")
        // The source is 400 × 300. Asking for 100 × 75 keeps that 4:3 shape, and the written file
        // must be 100 pixels wide.
        image.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val container = MiniAppEngine.open(activity, "utils", null, null)
        val replies = mutableListOf<String>()
        MiniAppEngine.invoke(container, "TUNIUtilsManager", "compressImage", """{"filePath":"${image.path}","width":100,"height":75,"quality":80}""") { replies.add(it) }
        // Appending .none gives a path with no file behind it, and that call answers with error
        // code 9002.
        MiniAppEngine.invoke(container, "TUNIUtilsManager", "compressImage", """{"filePath":"${image.path}.none"}""") { replies.add(it) }
        val compressed = JSON.parseObject(replies[0]).getString("data")
        // Only the bounds are decoded, which is enough to read the output's width without loading
        // its pixels.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(compressed, it) }
        assertEquals(listOf(true, 100), listOf(compressed.startsWith(container.context.extraEnv.tempDir), size.outWidth))
        assertEquals(9002, JSON.parseObject(replies[1]).getIntValue("errorCode"))
    }
}
