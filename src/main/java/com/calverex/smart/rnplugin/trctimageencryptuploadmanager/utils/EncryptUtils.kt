package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import java.io.File
import java.io.InputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The encryption of the cloud's encrypted images and videos: AES-128/CBC/PKCS5 under the file's
 * key (its UTF-8 bytes, 16), with the 16-byte IV at the start of the stored file.
 */
object EncryptUtils {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    private fun cipher(mode: Int, key: String, iv: ByteArray) = Cipher.getInstance(TRANSFORMATION).apply {
        init(mode, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"), IvParameterSpec(iv))
    }

    /** Writes [origin] encrypted with [key] to [destPath]; null when it can't (no file, bad key). */
    fun encryptFile(key: String, origin: File, destPath: String): File? = try {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val dest = File(destPath)
        dest.parentFile?.mkdirs()
        dest.outputStream().use { out ->
            out.write(iv)
            out.write(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(origin.readBytes()))
        }
        dest
    } catch (e: Exception) {
        null
    }

    /** Reads an encrypted stream (IV first), writes it decrypted to [output] and returns it. */
    fun decryptFile(key: String, input: InputStream, output: File): File {
        val iv = ByteArray(16)
        var read = 0
        while (read < 16) {
            val n = input.read(iv, read, 16 - read)
            if (n < 0) break
            read += n
        }
        output.parentFile?.mkdirs()
        CipherInputStream(input, cipher(Cipher.DECRYPT_MODE, key, iv)).use { plain ->
            output.outputStream().use { plain.copyTo(it) }
        }
        return output
    }

    /** [bitmap] turned by [degrees] clockwise; the same bitmap when it needs no turn. */
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Writes [bitmap] as a JPEG to [path], over what is there. */
    fun saveBitmapFile(bitmap: Bitmap, path: String) {
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }
}
