/*
 * GZIP-compresses strings to bytes and decompresses bytes back to raw bytes or to a string, using
 * UTF-8 unless another encoding is given. Null or empty input returns null in both directions.
 * Decompression reads 256 bytes at a time into memory and returns null on IOException.
 */
package com.calverex.smart.crashcaught.report.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

private const val GZIP_ENCODE_UTF_8 = "UTF-8"

fun compress(str: String?): ByteArray? {
    return compress(str, GZIP_ENCODE_UTF_8)
}

fun compress(str: String?, encoding: String): ByteArray? {
    // An empty string gives null, not an empty GZIP stream.
    if (str == null || str.isEmpty()) {
        return null
    }
    val out = ByteArrayOutputStream()
    var gzip: GZIPOutputStream
    try {
        gzip = GZIPOutputStream(out)
        gzip.write(str.toByteArray(charset(encoding)))
        // Closing writes the GZIP trailer; without it the bytes in out would be truncated.
        gzip.close()
    } catch (e: IOException) {
    }
    return out.toByteArray()
}

fun uncompress(bytes: ByteArray?): ByteArray? {
    if (bytes == null || bytes.isEmpty()) {
        return null
    }
    val out = ByteArrayOutputStream()
    val `in` = ByteArrayInputStream(bytes)
    try {
        GZIPInputStream(`in`).use { ungzip ->
            val buffer = ByteArray(256)
            var n: Int
            // read returns -1 at end of stream, and also stores the count in n for the write.
            while (ungzip.read(buffer).also { n = it } >= 0) {
                out.write(buffer, 0, n)
            }
        }
    } catch (e: IOException) {
        // Data that is not valid GZIP raises an IOException subclass, so the result is null.
        return null
    }
    return out.toByteArray()
}

fun uncompressToString(bytes: ByteArray?): String? {
    return uncompressToString(bytes, GZIP_ENCODE_UTF_8)
}

fun uncompressToString(bytes: ByteArray?, encoding: String): String? {
    if (bytes == null || bytes.isEmpty()) {
        return null
    }
    val out = ByteArrayOutputStream()
    val `in` = ByteArrayInputStream(bytes)
    try {
        GZIPInputStream(`in`).use { ungzip ->
            val buffer = ByteArray(256)
            var n: Int
            while (ungzip.read(buffer).also { n = it } >= 0) {
                out.write(buffer, 0, n)
            }
            // The text is decoded only after all bytes are collected, so multi-byte characters
            // split across 256-byte reads stay intact.
            return out.toString(encoding)
        }
    } catch (e: IOException) {
    }
    // Reached only after an IOException.
    return null
}
