/*
 * Supplies ViewPager pages that each show one PhotoInfo's image in a zoomable Fresco drawee view.
 * The init block computes a decode size from the display metrics. instantiateItem builds each page
 * through getNormalPreview, which loads originalUrl, caps zoom at maxZoomScale and forwards
 * confirmed single taps to the registered listener. destroyItem detaches the Fresco controller
 * before removing the page view. Because getItemPosition returns POSITION_NONE, calling
 * notifyDataSetChanged after setData or removeItemAtPosition makes the pager rebuild every page.
 */
package com.calverex.smart.gallery.preview.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.gallery.preview.R
import com.calverex.smart.gallery.preview.widget.draweeview.AbstractAnimatedZoomableController
import com.calverex.smart.gallery.preview.widget.draweeview.DoubleTapGestureListener
import com.calverex.smart.gallery.preview.widget.draweeview.ZoomableDraweeViewSupport
import com.calverex.smart.gallerypick.bean.PhotoInfo
import java.io.File
import java.util.Objects

class ImagePreviewAdapter(
    context: Context,
    photoList: List<PhotoInfo>,
    maxScale: Float
) : PagerAdapter() {

    companion object {
        private const val TAG = "ImagePreviewAdapter"
    }

    private var mContext: Context? = context

    private var list: List<PhotoInfo> = photoList

    private var maxZoomScale = maxScale

    /**
     * Fallback decode size of 1000 by 1000, kept only if reading the display metrics in init
     * throws.
     */
    private var width = 1000
    private var height = 1000

    private var galleryViewClickListener: OnGalleryViewClickListener? = null

    interface OnGalleryViewClickListener {
        fun onGalleryViewClick()
    }

    init {
        try {
            width = context.resources.displayMetrics.widthPixels
            // Height is half the screen height but never less than the width: a 1080x2340 screen
            // gives 1170, while a 1080x1920 screen gives 960, which is raised to 1080.
            height = (context.resources.displayMetrics.heightPixels * 0.5).toInt().coerceAtLeast(width)
        } catch (e: Exception) {
            L.w(TAG, "ImagePreviewAdapter  $e")
        }
    }

    fun setData(list: ArrayList<PhotoInfo>) {
        this.list = list
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Controller clearing only runs for positions still inside the list; pages for removed
        // positions skip it but are still taken out of the container.
        if (this.list.isNotEmpty() && position < this.list.size) {
            val imageView = view as? ZoomableDraweeViewSupport
            imageView?.controller = null
        }
        container.removeView(view as View)
    }

    override fun getCount(): Int = this.list.size

    val data: List<PhotoInfo> get() = this.list

    /**
     * Every existing page is treated as stale, so notifyDataSetChanged recreates all pages instead
     * of reusing ones bound to old positions.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence = ""

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = this.getNormalPreview(this.mContext!!, position)
        container.addView(view)
        return view
    }

    /**
     * The page view itself is the key object that instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    private fun getNormalPreview(context: Context, position: Int): View {
        val view = View.inflate(context, R.layout.layout_normal_view, null)
        val imageView = view.findViewById<ZoomableDraweeViewSupport>(R.id.zd_photo_view)

        // The max scale is copied onto each page when it is created, so setMaxScale only affects
        // pages built afterwards.
        val controller = imageView.zoomableController as AbstractAnimatedZoomableController
        controller.maxScaleFactor = this.maxZoomScale

        val data = this.list[position]
        var uri: Uri? = null

        // A null or empty originalUrl leaves uri null, which makes the request null, so the
        // controller loads no image.
        if (!TextUtils.isEmpty(data.originalUrl)) {
            // The "http" prefix also matches "https"; any other value is treated as a local file
            // path.
            uri = if (data.originalUrl!!.startsWith("http")) {
                Uri.parse(data.originalUrl)
            } else {
                Uri.fromFile(File(Objects.requireNonNull(data.originalUrl)))
            }
        }

        val hierarchy = imageView.hierarchy as GenericDraweeHierarchy
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)

        imageView.setAllowTouchInterceptionWhileZoomed(true)
        imageView.setIsLongpressEnabled(false)

        val listener = object : DoubleTapGestureListener(imageView) {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (galleryViewClickListener != null) {
                    galleryViewClickListener!!.onGalleryViewClick()
                }
                // The return value comes from the base listener, so the external click callback
                // does not change it.
                return super.onSingleTapConfirmed(e)
            }
        }
        imageView.setTapListener(listener)

        val request = uri?.let { ImageRequestBuilder.newBuilderWithSource(it) }?.apply {
            // Decoding is downsampled to the width and height computed in init.
            setResizeOptions(ResizeOptions(width, height))
        }?.build()

        val controllerBuilder = Fresco.newDraweeControllerBuilder().apply {
            setImageRequest(request)
        }
        imageView.controller = controllerBuilder.build()

        // Empty listener keeps the view clickable.
        imageView.setOnClickListener { }
        return view
    }

    fun removeItemAtPosition(position: Int) {
        if (this.list.isNotEmpty() && position < this.list.size) {
            (this.list as ArrayList<PhotoInfo>).removeAt(position)
            this.notifyDataSetChanged()
        }
    }

    fun setGalleryViewClickListener(listener: OnGalleryViewClickListener) {
        this.galleryViewClickListener = listener
    }

    fun setMaxScale(maxScale: Float) {
        this.maxZoomScale = maxScale
    }
}
