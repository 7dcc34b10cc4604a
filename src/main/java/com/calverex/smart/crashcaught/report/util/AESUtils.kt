/*
 * Encrypts raw bytes, strings or objects serialized to JSON with AES/CBC/PKCS5Padding, using a key
 * derived from CrashReportInit.appId, the app version name and a fixed salt. The key is the
 * lowercase hex MD5 digest of that text, encoded as 32 UTF-8 bytes, so AES-256 is used, and its
 * first 16 bytes also serve as the IV. The key is cached after the first success.
 * CrashReportInit.appId must be set before any call.
 */
package com.calverex.smart.crashcaught.report.util

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.crashcaught.report.CrashReportInit
import io.appmetrica.analytics.impl.RuntimeThrowHelper
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Set by the first successful generateKey and reused after that; the code here never clears it.
 */
private var globalKey: ByteArray? = null

/**
 * 使用时需要保证 CrashReportInit.init()
 */
fun encryptString(context: Context, content: String): ByteArray? {
    return encrypt(context, content.toByteArray())
}

/**
 * 使用时需要保证 CrashReportInit.init()
 */
fun encryptObject(context: Context, obj: Any): ByteArray? {
    val content: String = JSON.toJSONString(obj)
    return encrypt(context, content.toByteArray())
}

/**
 * 使用时需要保证 CrashReportInit.init()
 */
fun encrypt(context: Context, contentBytes: ByteArray): ByteArray? {
    // Null when appId is empty or MD5 is unavailable.
    val keyBytes: ByteArray? = generateKey(context)
    if (keyBytes == null) {
        // The return below is reached only if throwRuntime returns without throwing.
        RuntimeThrowHelper.throwRuntime("generateKey error")
        return null
    }
    // An AES block is 16 bytes, so the IV takes the first half of the 32-byte key.
    val ivBytes: ByteArray = keyBytes.copyOfRange(0, 16)
    val secretKey: SecretKey = SecretKeySpec(keyBytes, "AES")
    Cipher.getInstance("AES/CBC/PKCS5Padding").let {
        it.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(ivBytes))
        // PKCS5 padding always adds bytes, so 20 input bytes give 32 and 16 give 32.
        return it.doFinal(contentBytes)
    }
}

private fun generateKey(context: Context): ByteArray? {
    // This check runs before the cache check, so an empty appId yields null even after a key has
    // been cached.
    if (TextUtils.isEmpty(CrashReportInit.appId)) {
        return null
    }
    // use the cache
    if (globalKey != null) {
        return globalKey
    }
    try {
        val md = MessageDigest.getInstance("MD5")
        val text = CrashReportInit.appId + getVersionName(context) + "YOUR_KEY_SALT"
        md.update(text.toByteArray(Charset.forName("UTF-8")))
        val byteDigest = md.digest()

        var `val`: Int
        val md5StrBuff = StringBuilder()

        for (i in byteDigest.indices) {
            // Masking maps the signed byte to 0..255 (-1 becomes 255, which is "ff"). The leading
            // zero keeps two characters per byte, so the 16 digest bytes give 32 characters.
            `val` = byteDigest[i].toInt() and 0xff
            if (`val` < 16) {
                md5StrBuff.append("0").append(Integer.toHexString(`val`))
            } else {
                md5StrBuff.append(Integer.toHexString(`val`))
            }
        }
        // The hex text, not the raw digest, becomes the key.
        val bytes: ByteArray = md5StrBuff
            .toString()
            .toByteArray(Charset.forName("UTF-8"))
        globalKey = bytes
        return bytes
    } catch (e: NoSuchAlgorithmException) {
        return null
    }
}
