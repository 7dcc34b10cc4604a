/*
 * Opens the image preview the way the app does and checks paging, the index indicator, the action
 * items, downloading after a write grant, and double-tap zoom. Native graphics mode is used so the
 * test photos are real PNG files that the image pipeline can decode. Decoding and downloading
 * finish on other threads, so waitFor polls the main looper until a condition holds. PreviewAction
 * and Fresco's memory caches outlive a single test, so @After resets them.
 */
package com.calverex.smart.gallery.preview

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.gallery.preview.activity.ImagePreviewActivity
import com.calverex.smart.gallery.preview.viewpager.PreviewViewPager
import com.calverex.smart.gallery.preview.widget.draweeview.ZoomableDraweeViewSupport
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.bean.PreviewActionItem
import com.calverex.smart.gallerypick.bean.PreviewConfigBean
import com.calverex.smart.gallerypick.preview.listener.IPreviewItemClickListener
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagePreviewTest {
    /**
     * A plain activity that opens the preview and whose cache directory holds the test photos.
     */
    private val home = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun clear() {
        // PreviewAction is a shared instance, so action items set by one test must not carry into
        // the next.
        PreviewAction.instance.actionItems = null
        Fresco.getImagePipeline().clearMemoryCaches()
    }

    private fun photo(name: String) = PhotoInfo().apply {
        val file = File(home.cacheDir, name)
        // A 60 × 40 red bitmap. Its width is checked once the page has decoded it.
        val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The preview loads from this path.
        originalUrl = file.path
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls for up to five seconds, draining the main looper every 10 ms, then asserts the
        // condition so a timeout fails the test.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    /** Opens the preview as the app does (ImagePreviewManager through the gallery_preview route). */
    private fun open(config: PreviewConfigBean, photos: ArrayList<PhotoInfo>, index: Int): ImagePreviewActivity {
        // Both initialisers run before the manager routes to the preview.
        ThingHomeSdk.init(home.application, "key", "secret")
        BizBundleInitializer.init(home.application, { _, _ -> }, { })
        // The manager starts the preview activity through the route, and the next line builds that
        // activity from the intent the home activity started.
        ImagePreviewManager.instance.loadPhotoWithUri(home, index, config, photos)
        return Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    @Test
    fun previewPagesThePhotosFromTheIndexAndRunsTheActionItems() {
        val taps = mutableListOf<String>()
        val share = object : IPreviewItemClickListener {
            override fun onActionItemClick(context: Activity, position: Int, photoInfo: PhotoInfo) {
                taps += "$position ${File(photoInfo.originalUrl).name}"
            }
        }
        val config = PreviewConfigBean().apply {
            showIndexIndicator = true
            containActionItem = true
            displayActionTitle = true
            // One action item, so only the first action slot should appear.
            actionItems = arrayListOf(PreviewActionItem(R.drawable.icon_preview_back, "Share", share))
        }
        // Index 1 opens on the second photo.
        val preview = open(config, arrayListOf(photo("a.png"), photo("b.png")), 1)

        val pager = preview.findViewById<PreviewViewPager>(R.id.vp_preview)
        // The pager starts at the index that was passed in.
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, preview.findViewById<View>(R.id.indicator).visibility)
        // The last child of the pager is taken as the page on display.
        val page = pager.getChildAt(pager.childCount - 1).findViewById<ImageView>(R.id.zd_photo_view)
        waitFor { page.drawable != null }
        // The decoded drawable keeps the bitmap's width of 60.
        assertEquals(60, page.drawable.intrinsicWidth)

        val action = preview.findViewById<View>(R.id.fv_content_1)
        assertEquals(View.VISIBLE, action.visibility)
        assertEquals("Share", action.findViewById<TextView>(R.id.title).text.toString())
        // The second action slot stays hidden because only one item was given.
        assertEquals(View.GONE, preview.findViewById<View>(R.id.fv_content_2).visibility)
        action.performClick()
        // The click passes the current position, 1, and the photo on display, b.png.
        assertEquals(listOf("1 b.png"), taps)
    }

    @Test
    fun aWriteGrantDownloadsTheCurrentPhotoAndAMissingOneFails() {
        // The second photo's file is never written, so downloading it fails.
        val photos = arrayListOf(photo("c.png"), PhotoInfo().apply { originalUrl = File(home.cacheDir, "gone.png").path })
        val preview = open(PreviewConfigBean(), photos, 0)
        // A default config leaves the index indicator hidden.
        assertEquals(View.GONE, preview.findViewById<View>(R.id.indicator).visibility)

        // Granting write access with request code 1 downloads the photo on display.
        preview.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // a toast that an earlier test's leftover network call raises is not this one's
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("download") == true }
        assertEquals("download success", ShadowToast.getTextOfLatestToast())
        // The download is written into the app's external pictures directory under the photo's
        // name.
        assertTrue(File(home.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "c.png").length() > 0)

        preview.findViewById<PreviewViewPager>(R.id.vp_preview).currentItem = 1
        // Toasts are reset, so only a toast from the second download can match.
        ShadowToast.reset()
        preview.onRequestPermissionsResult(1, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // a toast that an earlier test's leftover network call raises is not this one's
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("download") == true }
        assertEquals("download failed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDoubleTapZoomsThePhotoIn() {
        val preview = open(PreviewConfigBean(), arrayListOf(photo("d.png")), 0)
        val page = preview.findViewById<ZoomableDraweeViewSupport>(R.id.zd_photo_view)
        val t = SystemClock.uptimeMillis()
        // Two down/up pairs 50 ms long and 100 ms apart form a double tap on one point.
        for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)) {
            page.onTouchEvent(MotionEvent.obtain(t, t + at, action, 20f, 20f, 0))
        }
        // Advancing the clock 500 ms lets the zoom animation finish before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // After a double tap, the scale is above 1.
        assertTrue(page.zoomableController.scaleFactor > 1f)
    }
}
