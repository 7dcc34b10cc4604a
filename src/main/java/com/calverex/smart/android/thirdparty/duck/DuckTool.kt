package com.calverex.smart.android.thirdparty.duck

import android.content.Context
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 功能：解密资源文件 thingDuckBody.txt 的内容
 */
class DuckTool {
    /** 以 duckEye 为密钥、duckFood 为 IV 解密资源内容 */
    fun catchDuck(ctx: Context, duckEye: String, duckFood: String, duckSize: Long): String {
        // 从资源文件读取 Base64 密文
        val bodyBuf = ctx.assets.open("thingDuckBody.txt").readBytes()
        // duckEye 作为 AES 密钥
        val mystery = SecretKeySpec(duckEye.toByteArray(Charsets.UTF_8), "AES")
        // The key must be 16, 24 or 32 bytes and the IV exactly 16 bytes once UTF-8 encoded, or
        // init throws.
        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // duckFood 作为 IV，初始化为解密模式
        c.init(Cipher.DECRYPT_MODE, mystery, IvParameterSpec(duckFood.toByteArray(Charsets.UTF_8)))
        // Base64 解码后解密
        val data = c.doFinal(Base64.decode(bodyBuf, Base64.DEFAULT))
        // Decrypted bytes are read back as UTF-8 text; a wrong key usually fails at doFinal with a
        // padding error.
        return String(data, Charsets.UTF_8)
    }
}
