package com.calverex.smart.plugin.tuniimagepickermanager

import android.app.Activity
import android.graphics.Bitmap
import com.alibaba.fastjson.JSON
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.zenlanex.smart.gzlminiapp.host.MiniAppEngine
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TUNIImagePickerManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun tellsAnImagesSizeAndRefusesAMissingVideo() {
        ThingHomeSdk.init(activity.application, "key", "secret")
        val image = File(activity.cacheDir, "photo.png")
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val container = MiniAppEngine.open(activity, "picker", null, null)
        val replies = mutableListOf<String>()
        MiniAppEngine.invoke(container, "TUNIImagePickerManager", "getImageInfo", """{"src":"${image.path}"}""") { replies.add(it) }
        MiniAppEngine.invoke(container, "TUNIImagePickerManager", "getVideoInfo", """{"src":"${activity.cacheDir}/none.mp4"}""") { replies.add(it) }
        val info = JSON.parseObject(replies[0]).getJSONObject("data")
        assertEquals(listOf(40, 30, "up", "png"), listOf(info.getIntValue("width"), info.getIntValue("height"), info.getString("orientation"), info.getString("type")))
        assertEquals(10011, JSON.parseObject(replies[1]).getIntValue("errorCode"))
    }
}
