/*
 * Saves remote images to local files by pulling their encoded bytes through the Fresco image
 * pipeline. Both public methods follow the same flow: parse the URL, fetch the encoded image, wait
 * for the finished result, copy its pooled bytes into a byte array with FileUtils, write them to a
 * file named after the URL's last path segment, and report through IDownloadResult. They differ
 * only in the target: downloadPicture writes to the app's external Pictures directory, and
 * loadOriginalImageToCache writes to the cache directory. All pipeline callbacks run on one shared
 * cached thread pool.
 */
package com.calverex.smart.gallery.preview.tool.download

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calverex.smart.gallery.preview.tool.util.FileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executors

object DownloadPictureUtil {

    /**
     * A cached pool reuses idle threads and adds new ones on demand, so concurrent downloads each
     * get a callback thread. The pool lives as long as this object.
     */
    private val callbackExecutor = Executors.newCachedThreadPool()

    /**
     * Fetches the encoded bytes through the Fresco pipeline and saves them under the app's
     * external Pictures directory. Callbacks run on a shared background executor, not on the
     * caller's thread.
     */
    fun downloadPicture(context: Context, url: String, downloadResult: IDownloadResult) {
        // An empty URL returns silently, and no IDownloadResult callback fires.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val uri = Uri.parse(url)
        Fresco.getImagePipeline()
            .fetchEncodedImage(ImageRequestBuilder.newBuilderWithSource(uri).build(), context)
            .subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    // Intermediate results of a progressive fetch are skipped. Only
                    // the final result is written to disk.
                    if (!dataSource.isFinished) {
                        return
                    }
                    val result = dataSource.result
                    if (null != result) {
                        // The clone is a separate reference to the same pooled buffer, so the
                        // buffer stays valid while it is read even if the data source releases its
                        // own reference.
                        val reference = result.clone()
                        try {
                            val pooledByteBuffer = reference.get()
                            val pooledByteBufferInputStream: InputStream =
                                PooledByteBufferInputStream(pooledByteBuffer)
                            val filename = url.substring(url.lastIndexOf(File.separator) + 1)
                            val file = FileUtils.createNewFile(context, filename)
                            // createNewFile returns null for an empty name (a URL ending in '/')
                            // or when the file can't be created, so the caller hears failure
                            // instead of success.
                            if (file == null) {
                                downloadResult.onDownloadFailed()
                            } else {
                                // readFromStream also closes the pooled input stream.
                                val inputStreamBytes =
                                    FileUtils.readFromStream(pooledByteBufferInputStream)
                                FileUtils.writeToStream(file.toString(), inputStreamBytes)
                                downloadResult.onDownloadSuccess(file.toString())
                            }
                        } catch (e: IOException) {
                            downloadResult.onDownloadFailed()
                            e.printStackTrace()
                        } finally {
                            // Both the data source's result and its clone are closed so the pooled
                            // memory can be returned once reading is done.
                            result.close()
                            reference.close()
                        }
                    }
                }

                // Called when the fetch itself fails. No file is created in that case.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    downloadResult.onDownloadFailed()
                }

                override fun onProgressUpdate(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    // Pipeline progress is a fraction from 0 to 1, so 0.376 becomes 37 because
                    // toInt truncates.
                    val progress = (dataSource.progress * 100).toInt()
                    downloadResult.onDownloadProgress(progress)
                }
            }, callbackExecutor)
    }

    /**
     * download original image to cache
     */
    fun loadOriginalImageToCache(
        context: Context,
        url: String,
        downloadResult: IDownloadResult
    ) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val uri = Uri.parse(url)
        Fresco.getImagePipeline()
            .fetchEncodedImage(ImageRequestBuilder.newBuilderWithSource(uri).build(), context)
            .subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    // Intermediate progressive results are ignored here too, and only the finished
                    // one is saved.
                    if (!dataSource.isFinished) {
                        return
                    }
                    val result = dataSource.result
                    if (null != result) {
                        val reference = result.clone()
                        try {
                            val pooledByteBuffer =
                                reference.get()
                            val pooledByteBufferInputStream: InputStream =
                                PooledByteBufferInputStream(pooledByteBuffer)
                            val filename =
                                url.substring(url.lastIndexOf(File.separator) + 1)
                            // createCacheFile does not reject an empty name and keeps any existing
                            // file, which the write below then overwrites.
                            val file = FileUtils.createCacheFile(context, filename)
                            if (file == null) {
                                downloadResult.onDownloadFailed()
                            } else {
                                val inputStreamBytes = FileUtils
                                    .readFromStream(pooledByteBufferInputStream)
                                FileUtils.writeToStream(file.toString(), inputStreamBytes)
                                downloadResult.onDownloadSuccess(file.toString())
                            }
                        } catch (e: IOException) {
                            downloadResult.onDownloadFailed()
                            e.printStackTrace()
                        } finally {
                            result.close()
                            reference.close()
                        }
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    downloadResult.onDownloadFailed()
                }

                override fun onProgressUpdate(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    val progress =
                        (dataSource.progress * 100).toInt()
                    downloadResult.onDownloadProgress(progress)
                }
            }, callbackExecutor)
    }
}
