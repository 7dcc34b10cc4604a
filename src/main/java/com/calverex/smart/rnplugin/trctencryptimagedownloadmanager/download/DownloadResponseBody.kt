/*
 * Wraps an OkHttp response body so that reading it reports cumulative bytes to a progress
 * listener, while type and length come from the wrapped body. Each source() call builds a fresh
 * counting source that starts at zero, so progress covers only reads made through that source.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source
import java.io.IOException

class DownloadResponseBody(private val responseBody: ResponseBody, listener: ProgressListener) : ResponseBody() {
    private val listener: ProgressListener = listener
    private var mContentLength: Long = 0
    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        // A length is cached once it is nonzero; an unknown length of -1 is cached too and then
        // never equals the byte count, so done stays false.
        if (mContentLength == 0L) {
            mContentLength = responseBody.contentLength()
        }
        return mContentLength
    }

    override fun source(): BufferedSource {
        return outputSource(responseBody.source()).buffer()
    }


    // Wraps the source so every read reports the download progress
    private fun outputSource(source: BufferedSource): Source {
        return object : ForwardingSource(source) {
            var currentBytesRead: Long = 0
            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                currentBytesRead += if (bytesRead == -1L) 0 else bytesRead
                listener.onResponseProgress(currentBytesRead, contentLength(),currentBytesRead == contentLength());
                return bytesRead
            }
        }
    }
}
