package com.calverex.smart.camera.audiomanager.network

import com.calverex.smart.android.common.utils.L
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

/**
 * Wraps a request body and reports the written share of its content length.
 */
class AudioUploadBody(
    private val requestBody: RequestBody?,
    private val progress: (Float) -> Unit
) : RequestBody() {
    /**
     * Built anew on each writeTo around that call's sink, so a repeat write (a retry) goes to the
     * new sink and counts its progress from 0.
     */
    private var bufferedSink: BufferedSink? = null

    @Throws(IOException::class)
    private fun getSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            var writeLength: Long = 0
            /**
             * Read once when the wrapping sink is built. If it is 0 or -1, the check below never
             * passes and no progress is reported.
             */
            var contentLength: Long = contentLength()

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // Progress stops once writeLength reaches contentLength. For example, with length
                // 4096 and writes of 2048, it reports 0.5 and then 1.0.
                if (writeLength < contentLength) {
                    writeLength += byteCount
                    val progress = writeLength.toFloat() / contentLength
                    L.i("UploadHelper", "progress:$progress")
                    progress(progress)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return requestBody!!.contentLength()
    }

    override fun contentType(): MediaType? {
        return requestBody?.contentType()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        bufferedSink = getSink(sink).buffer()
        requestBody!!.writeTo(bufferedSink!!)
        // Flushing pushes the buffered bytes through the counting sink before writeTo returns, so
        // the last progress value is reported.
        bufferedSink!!.flush()
    }
}
