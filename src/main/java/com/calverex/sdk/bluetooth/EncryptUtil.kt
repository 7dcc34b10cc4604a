/*
 * Each call runs the whole buffer through one doFinal, and decrypt throws when the padding does
 * not check out.
 */
package com.calverex.sdk.bluetooth

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES-CBC with PKCS#5 padding, as the advertising channel encrypts its parameters. */
object EncryptUtil {
    @JvmStatic
    fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data)

    @JvmStatic
    fun decrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data)

    /**
     * A new Cipher is made for each call, so concurrent calls share no cipher state. The key
     * length selects AES-128, 192 or 256, and the iv must be 16 bytes.
     */
    private fun cipher(mode: Int, key: ByteArray, iv: ByteArray) =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }
}
