/*
 * Wraps an OkHttp request body so that each chunk written to the network sink reports a running
 * byte total to a ProgressRequestListener. writeTo sends the wrapped body through a counting
 * ForwardingSink, and the count restarts at zero on each writeTo call.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.progress

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

/**
 * Function:用于显示上传的进度
 */
class ProgressRequestBody(// 实际的待包装请求体
    private val requestBody: RequestBody, // 进度回调接口
    private val progressListener: ProgressRequestListener
) :
    RequestBody() {
    private var mContentLength: Long = 0

    // 重写调用实际的请求体的contentType
    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    // 重写调用实际的请求体的contentLength
    @Throws(IOException::class)
    override fun contentLength(): Long {
        // Caches the wrapped body's length. A result of 0 is not cached, so a zero-length body is
        // asked again on every call.
        if (mContentLength == 0L) {
            mContentLength = requestBody.contentLength()
        }
        return mContentLength
    }

    // 重写进行写入
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val bufferedSink: BufferedSink = outputStreamSink(sink).buffer()
        // 写入
        requestBody.writeTo(bufferedSink)
        // 必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush()
    }

    private fun outputStreamSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            // 当前写入字节数
            var bytesWritten = 0L

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // Example: with a length of 1000 and writes of 400 then 600, the listener gets
                // (400, 1000, false) and then (1000, 1000, true).
                val contentLength: Long = contentLength()
                // 增加当前写入的字节数
                bytesWritten += byteCount
                // 回调
                progressListener.onRequestProgress(
                    bytesWritten,
                    contentLength(),
                    bytesWritten == contentLength
                )
            }
        }
    }

}
