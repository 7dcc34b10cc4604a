/*
 * Delivers a decoded bitmap for a URL to callbacks. It first checks only Fresco's bitmap memory
 * cache synchronously. On a miss it starts a full pipeline fetch whose result arrives through a
 * subscriber on the UI thread executor. The cache probe's data source and reference are closed
 * before the full fetch starts.
 */
package com.calverex.smart.uibizcomponents

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.AbstractDataSource
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest

object FrescoUtils {
    fun downloadCachedBitmap(
        context: Context,
        url: String,
        onSuccess: (Bitmap) -> Unit,
        onFail: () -> Unit = {},
    ) {
        // An empty URL fails at once, while a URL that yields no ImageRequest returns with neither
        // callback.
        if (TextUtils.isEmpty(url)) {
            onFail()
            return
        }
        val imageRequest = ImageRequest.fromUri(url) ?: return
        var bitmapCacheLifeCycle: DataSource<CloseableReference<CloseableImage>> = Fresco.getImagePipeline()
            .fetchDecodedImage(
                imageRequest,
                context,
                ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE,
                null,
                null
            )
        var cachedBitmap: CloseableReference<CloseableImage>? = null
        try {
            // getResult gives the cached image only if the memory-cache-only request already holds
            // one, otherwise null.
            cachedBitmap = bitmapCacheLifeCycle.getResult()
            if (cachedBitmap != null) {
                val image = cachedBitmap.get()
                if (image is CloseableBitmap) {
                    onSuccess(image.underlyingBitmap)
                }
                // A cached image that is not a bitmap also ends here, with no callback.
                return
            }
        } finally {
            // Runs on every exit path, so the cache reference is released right after onSuccess
            // returns.
            cachedBitmap?.close()
            bitmapCacheLifeCycle.close()
        }
        bitmapCacheLifeCycle = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context)
        val subscriber: BaseBitmapDataSubscriber = object : BaseBitmapDataSubscriber() {
            // A null bitmap is reported through onFail.
            override fun onNewResultImpl(bitmap: Bitmap?) {
                if (bitmap != null) {
                    onSuccess(bitmap)
                } else {
                    onFail()
                }
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                onFail()
            }
        }
        (bitmapCacheLifeCycle as AbstractDataSource<CloseableReference<CloseableImage>>)
            .subscribe(subscriber, UiThreadImmediateExecutorService.getInstance())
    }
}
