/*
 * Drives Glide image loading from an ImageOptions value. loadImage first checks that the owner (a
 * Context, Fragment or View) is still alive, then picks a RequestManager for it and turns the
 * model into a RequestBuilder. It then applies caching, priority, placeholders, size, decode
 * format, animation and bitmap transformations, optionally wraps the caller's callbacks, and calls
 * into() on the ImageView. glideContextIsFinish and glideRequests accept the same owner types, and
 * in loadImage the first gates the second, while pause, resume and preload call glideRequests
 * directly. The two suspend functions move their blocking Glide work onto the IO dispatcher, and
 * downloadImage copies a fetched file into app-specific storage and asks the media scanner to
 * index it.
 */
package com.calverex.smart.common.ktx.imageviewktx.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.media.MediaScannerConnection
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.util.Preconditions
import com.bumptech.glide.util.Util
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.imageviewktx.core.ImageOptions
import com.calverex.smart.common.ktx.imageviewktx.glide.transformation.BlurTransformation
import com.calverex.smart.common.ktx.imageviewktx.glide.transformation.BorderTransformation
import com.calverex.smart.common.ktx.imageviewktx.glide.transformation.CircleWithBorderTransformation
import com.calverex.smart.common.ktx.imageviewktx.glide.transformation.GrayscaleTransformation
import com.calverex.smart.common.ktx.imageviewktx.glide.transformation.RoundedCornersTransformation

import java.io.File
import java.net.URL

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  glide load 入口类
 */
object GlideImageLoader {
    /**
     * Initiate a request to cancel loads started by the given manager.
     * 取消某个RequestManager的加载
     * context 确保为Activity的context
     */
    @JvmStatic
    fun clearImage(context: Context, imageView: ImageView?) {
        // imageView!! throws a NullPointerException when no view is passed.
        Glide.get(context).f.c(context).clear(imageView!!)
    }

    /**
     * Clears Glide's in-memory caches.
     *
     * This method must be called on the UI thread.
     */
    @JvmStatic
    fun clearMemory(context: Context) {
        val glide = Glide.get(context)
        Util.a()
        glide.c.b()
        glide.b.b()
        glide.e.b()
    }

    /**
     * [context]是否finish
     */
    private fun glideContextIsFinish(context: Any?): Boolean {
        // Returns true for owners that should not receive a load. In the Context and View branches
        // the activity comes from resolveActivity, and when that yields null both comparisons are
        // false, so the owner counts as live.
        return when (context) {
            is Context -> {
                if (context.resolveActivity()?.isFinishing == true || context.resolveActivity()?.isDestroyed == true) {
                    true

                } else {
                    false
                }
            }
            is Activity -> {
                if (context.isFinishing == true || context.isDestroyed == true) {
                    true
                } else {
                    false
                }
            }
            is FragmentActivity -> {
                if (context.isFinishing == true || context.isDestroyed == true) {
                    true
                } else {
                    false
                }
            }
            is Fragment -> {
                // A fragment that is not attached is reported as finished.
                if (context.activity == null || context.requireActivity().isFinishing == true || context.requireActivity().isDestroyed == true) {
                    true
                } else {
                    false
                }
            }
            is android.app.Fragment -> {
                // A null activity reads as finished, so glideRequests is not reached for this
                // fragment.
                if (context.activity == null || context.activity?.isFinishing == true || context.activity?.isDestroyed == true) {
                    true
                } else {
                    false
                }
            }
            is View -> {
                if (context.context.resolveActivity()?.isFinishing == true || context.context.resolveActivity()?.isDestroyed == true) {
                    true

                } else {
                    false
                }
            }
            else -> {
                // Null and unsupported owner types count as finished, so loadImage returns early
                // for them instead of reaching the exception in glideRequests.
                true
            }
        }
    }

    /**
     * 创建Glide的RequestManager
     */
    private fun glideRequests(context: Any?): RequestManager {
        // Anything outside the listed owner types, null included, throws IllegalArgumentException.
        // Callers of pauseRequests, resumeRequests and preloadImage see that exception directly,
        // since they make no liveness check first.
        var b = when (context) {
            is Context -> {
                Glide.d(context).c(context)
            }
            is Activity -> {
                // load with the application context
                Glide.with(context.applicationContext)
            }
            is FragmentActivity -> {
                Glide.d(context).e(context)
            }
            is Fragment -> {
                Glide.d(context.context).d(context)
            }
            is android.app.Fragment -> {
                val activity = context.activity
                // checkNotNull throws a NullPointerException carrying this message when the
                // fragment has no activity; otherwise the manager is tied to the application
                // context.
                Preconditions.checkNotNull(activity,
                        "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).")
                Glide.with(activity.applicationContext)
            }
            is View -> {
                Glide.with(context)
            }
            else -> {
                throw IllegalArgumentException("not support")
            }
        }
        return b
    }

    /**
     * show image by lib-glide
     */
    @JvmStatic
    fun loadImage(option: ImageOptions) {
        // Both checks throw a NullPointerException with the given message when the field is null,
        // so a missing context or view fails before any logging or request work.
        Preconditions.checkNotNull(option.context, "Context is required")
        Preconditions.checkNotNull(option.imageView, "ImageView is required")
        if (GlideImageLoader.glideContextIsFinish(option.context)) {
            L.d("GlideImageLoader", "context resolveActivity is finish ,don not need to loadImage-:${option.res} ")
            return
        }
        L.d("GlideImageLoader", " to loadImage-:${option.res} ")
        val requestBuilder: RequestBuilder<Drawable?>
        val requests = GlideImageLoader.glideRequests(option.context)
        // Each known model type is cast to pick the matching load overload; any other value, null
        // included, goes to the generic overload.
        requestBuilder = when (option.res) {
            is String -> requests.load(option.res!! as String)
            is Bitmap -> requests.load(option.res!! as Bitmap)
            is Drawable -> requests.load(option.res!! as Drawable)
            is Uri -> requests.load(option.res!! as Uri)
            is URL -> requests.load(option.res!! as URL)
            is File -> requests.load(option.res!! as File)
            is Int -> requests.load(option.res!! as Int)
            is ByteArray -> requests.load(option.res!! as ByteArray)
            else -> {
                requests.load(option.res)
            }
        }
        val options = requestBuilder

        // A multiplier of 0 or below leaves the size-based thumbnail off; for example 0.25 asks
        // Glide for a thumbnail at a quarter of the target size alongside the full load.
        if (option.thumbnail > 0f) {
            options.thumbnail(option.thumbnail)
        }

        // The thumbnail URL is loaded through a second builder from a RequestManager chosen the
        // same way as for the main request.
        if (option.thumbnailUrl != null) {
            options.thumbnail(glideRequests(option.context)
                    .load(option.thumbnailUrl))
        }

        // These when expressions are exhaustive over the enums, so adding a DiskCache or
        // LoadPriority value requires a new branch here.
        val diskCacheStrategy = when (option.diskCacheStrategy) {
            ImageOptions.DiskCache.NONE -> DiskCacheStrategy.NONE
            ImageOptions.DiskCache.RESOURCE -> DiskCacheStrategy.RESOURCE
            ImageOptions.DiskCache.DATA -> DiskCacheStrategy.DATA
            ImageOptions.DiskCache.ALL -> DiskCacheStrategy.ALL
            ImageOptions.DiskCache.AUTOMATIC -> DiskCacheStrategy.AUTOMATIC
        }
        options.diskCacheStrategy(diskCacheStrategy)
        val priority = when (option.priority) {
            ImageOptions.LoadPriority.LOW -> Priority.LOW
            ImageOptions.LoadPriority.NORMAL -> Priority.NORMAL
            ImageOptions.LoadPriority.IMMEDIATE -> Priority.IMMEDIATE
            ImageOptions.LoadPriority.HIGH -> Priority.HIGH
        }
        options.priority(priority)

        options.skipMemoryCache(option.skipMemoryCache)

        val glideDrawableOptions = option.drawableOptions
        glideDrawableOptions.let {
            // For placeholder, error and fallback alike, a drawable takes precedence over a
            // resource id, and an id of 0 means none is set.
            if (it.placeHolderDrawable != null) {
                options.placeholder(it.placeHolderDrawable)
            } else if (it.placeHolderResId != 0) {
                options.placeholder(it.placeHolderResId)
            }

            if (it.errorDrawable != null) {
                options.error(it.errorDrawable)
            } else if (it.errorResId != 0) {
                options.error(it.errorResId)
            }

            if (it.fallbackDrawable != null) {
                options.fallback(it.fallbackDrawable)
            } else if (it.fallbackResId != 0) {
                options.fallback(it.fallbackResId)
            }
        }

        val size = option.size
        // override is applied only when a size is given; otherwise Glide sizes the request from
        // the ImageView.
        if (size != null) {
            options.override(size.width, size.height)
        }

        // Only RGB_565 and ARGB_8888 map to a preference; any other Bitmap.Config, such as
        // ALPHA_8, falls back to DecodeFormat.DEFAULT.
        val format = when (option.format) {
            Bitmap.Config.RGB_565 -> DecodeFormat.PREFER_RGB_565
            Bitmap.Config.ARGB_8888 -> DecodeFormat.PREFER_ARGB_8888
            else -> {
                DecodeFormat.DEFAULT
            }
        }
        options.format(format)

        if (!option.isAnim) {
            options.dontAnimate()
        }
        // The cross-fade factory is assigned to the transition options before they are handed to
        // transition().
        if (option.isCrossFade) {
            val crossFadeFactory = DrawableCrossFadeFactory()
            val transitionOptions = DrawableTransitionOptions()
            transitionOptions.a = crossFadeFactory
            options.transition(transitionOptions)
        }
        if (option.centerCrop) {
            options.centerCrop()
        }
        if (option.isFitCenter) {
            options.fitCenter()
        }

        // Bitmap transformations are collected in a fixed order: outline (circle or border) first,
        // then crop and rounding, blur, and grayscale last. They are passed together in one
        // transform call, so they run in that sequence.
        val transformations = mutableListOf<Transformation<Bitmap>>()
        if (option.isCircle || option.borderWidth > 0) {
            // With isCircle the circle transformation also carries the border width and color; a
            // plain border is added only when the image is not a circle and the width is above 0.
            if (option.isCircle) {
                transformations.add(CircleWithBorderTransformation(option.borderWidth, option.borderColor))
            } else {
                transformations.add(BorderTransformation(option.borderWidth, option.borderColor))
            }
        }
        if (option.isRoundedCorners) {
            val scaleType = option.imageView?.scaleType
            var transformationCenterCrop: CenterCrop? = null
            // For these four scale types a CenterCrop is inserted before the rounding, so the
            // corners are cut on the cropped bitmap; with FIT_XY, for instance, only the rounding
            // is added.
            if (scaleType == ImageView.ScaleType.FIT_CENTER
                    || scaleType == ImageView.ScaleType.CENTER_INSIDE
                    || scaleType == ImageView.ScaleType.CENTER
                    || scaleType == ImageView.ScaleType.CENTER_CROP) {
                transformationCenterCrop = CenterCrop()
            }
            if (transformationCenterCrop == null) {
                transformations.add(RoundedCornersTransformation(option.roundRadius, 0, option.cornerType))
            } else {
                transformations.add(transformationCenterCrop)
                transformations.add(RoundedCornersTransformation(option.roundRadius, 0, option.cornerType))
            }
        }
        if (option.isBlur) {
            transformations.add(
                    BlurTransformation(option.imageView!!.context, option.blurRadius, option.blurSampling))
        }
        // 灰度图片
        if (option.isGray) {
            transformations.add(GrayscaleTransformation())
        }
        if (transformations.isNotEmpty()) {
            options.transform(*transformations.toTypedArray())
        }

        // Caller-supplied transformations are applied in a separate transform call after the
        // built-in ones.
        option.transformation?.let { options.transform(*it) }

        if (option.requestListener != null) {
            // Both callbacks return false, so Glide still performs its normal target handling,
            // showing the result or the error drawable; the listener only observes.
            options.addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {


                    // A null exception becomes the text "null" through Kotlin's nullable toString.
                    option.requestListener
                            ?.onFailAction
                            ?.invoke(e.toString())
                    return false
                }

                override fun onResourceReady(resource: Drawable,
                                             model: Any,
                                             target: Target<Drawable>?,
                                             dataSource: DataSource,
                                             isFirstResource: Boolean): Boolean {


                    option.requestListener
                            ?.onSuccessAction?.
                            invoke(resource)
                    return false
                }
            })
        }


        if (option.imageView != null) {
            // The liveness check is repeated just before into(); when it fails, the configured
            // builder is dropped without starting a request.
            if (GlideImageLoader.glideContextIsFinish(option.context)) {
                L.d("GlideImageLoader", "context resolveActivity is finish ,no into imageView")
                return
            }
            options.into(option.imageView!!)
        }


    }

    /**
     * resume all request
     */
    @JvmStatic
    fun resumeRequests(context: Any?) {
        GlideImageLoader.glideRequests(context).resumeRequests()
    }


    @JvmStatic
    fun pauseRequests(context: Any?) {
        GlideImageLoader.glideRequests(context).pauseRequests()
    }

    /**
     * 提前下载图片
     * @param context
     * @param url
     */
    @JvmStatic
    fun preloadImage(context: Any?, url: String?) {
        // preload() fetches the URL into Glide's caches without displaying it.
        GlideImageLoader.glideRequests(context).load(url).preload()
    }

    /**
     * 清除磁盘缓存（the method must be called on a background thread.）
     * @param context
     */
    suspend fun clearDiskCache(context: Context) {

        // Because the body runs on the IO dispatcher, the require below holds; it would throw
        // IllegalArgumentException only on the main looper's thread.
        withContext(Dispatchers.IO) {

            val glide = Glide.get(context)
            require(Looper.myLooper() != Looper.getMainLooper()) { "You must call this method on a background thread" }
            glide.a.d()
        }

    }

    /**
     * 下载图片
     * @param context
     * @param imgUrl
     * @return 文件，保存到存储卡
     */
    suspend fun downloadImage(context: Context, imgUrl: String?): File {
        return withContext(Dispatchers.IO) {
            // MimeTypeMap reads the extension from the end of the URL, so one ending in photo.jpg
            // yields jpg. A null URL or one without an extension falls back to png, which is also
            // used for the MIME lookup below.
            var extension = MimeTypeMap.getFileExtensionFromUrl(imgUrl)
            if (extension.isNullOrEmpty()) {
                extension = "png"
            }
            // submit() returns a future, and get() blocks this IO thread until Glide has the
            // downloaded file, throwing if the load fails.
            val target = Glide.with(context)
                    .download(imgUrl).submit()
            val resourceFile: File = target.get()

            // getExternalFilesDir can return null when that storage is unavailable, and !! then
            // throws; the directory is created when missing.
            val albumFile =
                    context.getExternalFilesDir("img")!!.apply {
                        if (!exists()) {
                            mkdirs()
                        }
                    }
            // System.nanoTime gives each call its own name, which matters because copyTo without
            // overwrite throws when the destination exists. The finally block clears the target
            // even when copying fails.
            val file = File(albumFile, "img_${System.nanoTime()}.${extension}").apply {
                try {
                    resourceFile.copyTo(this)
                } finally {
                    Glide.with(context).clear(target)
                }
            }


            // 添加到系统相册
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            // mimeType may be null for an extension MimeTypeMap does not know. The scan runs
            // asynchronously with no callback, and the file is returned without waiting for it.
            MediaScannerConnection.scanFile(
                    context,
                    arrayOf(file.absolutePath),
                    arrayOf(mimeType),
                    null
            )

            file
        }
    }
}
