/*
 * Checks how ThingHomeDeviceLinearCardUIBean loads the recommend logo through Fresco into the
 * start compound drawable of the iconView inside recommendView. NATIVE graphics mode lets real PNG
 * data be encoded and decoded. The test writes a 24 by 16 image and waits for the first load. It
 * then deletes the file and expects a second card to get the bitmap at once, which only the memory
 * cache can supply. The @After hook empties those caches so one test's logo cannot satisfy
 * another.
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.home.devicecard.api.DeviceCardImageView
import com.calverex.smart.uibizcomponents.homedevicelinearcard.bean.ThingHomeDeviceLinearCardUIBean
import com.calverex.smart.uibizcomponents.homedevicelinearcard.feature.HomeDeviceLinearCardFeatureBean
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LinearCardRecommendLogoTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** A large card with only its recommend area and function list. */
    private inner class Card : ILargeDeviceCardDescriber {
        override val featureBean = HomeDeviceLinearCardFeatureBean()
        override val deviceImageView: DeviceCardImageView? = null
        override val deviceNameView: TextView? = null
        override val roomNameView: TextView? = null
        override val statusView: TextView? = null
        override val offlineView: TextView? = null
        override val switchView: TextView? = null
        override val switchOnView: TextView? = null
        override val switchOffView: TextView? = null
        override val switchCompatView: ImageView? = null
        override val arrowView: TextView? = null
        override val groupIconView: TextView? = null
        override val dividerView: TextView? = null
        override val hideTagImagerView: ImageView? = null
        override val hideTagDividerView: TextView? = null
        override val devFuncTextView: TextView? = null
        override val devFuncRecyclerView = RecyclerView(app)
        // The bean is expected to fill this with a layout holding iconView, which startDrawable
        // looks up by id.
        override val recommendView = FrameLayout(app)
        override val statusHelperView = null
    }

    @Before
    fun setUp() = MicroContext.init(app)

    @After
    fun clear() = Fresco.getImagePipeline().clearMemoryCaches()

    /**
     * Index 0 of compoundDrawablesRelative is the start drawable; it stays null until a logo has
     * loaded.
     */
    private fun startDrawable(card: Card) =
        card.recommendView.findViewById<TextView>(R.id.iconView).compoundDrawablesRelative[0]

    @Test
    fun theLogoUrlIsFetchedOnceAndThenTakenFromMemory() {
        val file = File(app.cacheDir, "logo.png")
        // Width 24 and height 16 differ, so the width check below shows the decoded bitmap is this
        // image.
        Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .let { bitmap -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val card = Card()
        val bean = ThingHomeDeviceLinearCardUIBean(card).apply { initial(app) }

        bean.recommendTypeLogoUrl = Uri.fromFile(file).toString()
        // The fetch completes off the test thread, so the loop both sleeps in real time and idles
        // the main looper, where posted results run, giving up after 5000 ms.
        val end = System.currentTimeMillis() + 5000
        while (startDrawable(card) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(24, (startDrawable(card) as BitmapDrawable).bitmap.width)

        // With the file gone, only a cached copy can serve the same URL.
        file.delete()
        val other = Card()
        ThingHomeDeviceLinearCardUIBean(other).apply { initial(app) }.recommendTypeLogoUrl = Uri.fromFile(file).toString()
        // No waiting here: the drawable must already be set when the assignment returns, as a
        // memory-cache hit.
        assertTrue(startDrawable(other) is BitmapDrawable)

        // Clearing the URL must also remove the start drawable from the first card.
        bean.recommendTypeLogoUrl = null
        assertNull(startDrawable(card))
    }
}
