/*
 * Encrypts and decrypts whole files with AES in CBC mode with PKCS5 padding, writing each result
 * to a new temp file in the app cache. encryptFile writes a random 16-byte IV first and the
 * ciphertext after it. decryptFile reads those 16 bytes back as the IV before it decrypts the
 * rest. Both sides must use the same key string.
 */
package com.calverex.smart.camera.audiomanager.encryption

import android.content.Context
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts a file before upload and decrypts one after download, with the key the cloud hands
 * out for it: AES/CBC, a random IV at the head of the encrypted file. Results go to the cache.
 */
object FileEncryptionUtil {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    private fun keySpec(key: String?): SecretKeySpec =
        SecretKeySpec((key ?: "").toByteArray(Charsets.UTF_8).copyOf(16), "AES")

    @JvmStatic
    fun encryptFile(context: Context, file: File, key: String?): File {
        // A fresh IV for each file makes the same plaintext encrypt differently each time; the IV
        // is stored in the clear, ahead of the ciphertext.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), IvParameterSpec(iv))
        val out = File.createTempFile("enc_", "_" + file.name, context.cacheDir)
        out.outputStream().use { os ->
            os.write(iv)
            // Closing the cipher stream writes the final padded block, so it must close before the
            // outer stream does.
            CipherOutputStream(os, cipher).use { cos -> file.inputStream().use { it.copyTo(cos) } }
        }
        return out
    }

    @JvmStatic
    fun decryptFile(context: Context, file: File, key: String?): File? = try {
        file.inputStream().use { input ->
            val iv = ByteArray(16)
            // A file shorter than the 16-byte IV cannot be decrypted and gives null.
            if (input.read(iv) != iv.size) return null
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key), IvParameterSpec(iv))
            val out = File.createTempFile("dec_", "_" + file.name, context.cacheDir)
            out.outputStream().use { os -> CipherInputStream(input, cipher).use { it.copyTo(os) } }
            out
        }
    } catch (e: Exception) {
        // Any failure (read error, or a bad padding block, which a wrong key usually causes) gives
        // null rather than throwing.
        null
    }
}
