/*
 * Holds digests for apps treated as music sources and answers membership only. An incoming name is
 * hashed with Constant.md5 and compared with the stored strings.
 */
package com.calverex.smart.messagepush.impl

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.utils.Constant

/**
 * Entries carry no type or byte, so unlike AppPackage this enum only classifies a name. The order
 * of entries does not change the result.
 */
enum class MusicType(var packageName: String) {
    APP_WANG_YI_YUN("25d38497d72d75227633ae777c2e0df5"),
    APP_XI_MA_LA_YA("87d52913f1a966b4b3cfa0021377103"),
    APP_KU_GOU("69cdb90e184b6179c4f50a78f8e8a42e"),
    APP_QQ_MUSIC("fa622cc5eaa708b0ae17bab55196cd82"),
    MEDIA_CENTER("1f40989e023e9570016f6b580365d110"),
    APP_KU_WO("d5f10a22435816bb768306b78096bf60"),
    APP_MI_GU("d4600777aca7596a2b42c9343ac30853"),
    APP_MUSIC_HOMEMENG("59e0de673a82b3a0ab53acba565e9be1"),
    APP_XIAOMI("eb08c33acd502c1c6b0f3314b185245c"),
    APP_OPPO("17a4e9ffbc2d66cf86d024ef08a27b00"),
    APP_VIVO("aa16906ca4fe55d46e3ce47c885b210f"),
    APP_QI_SHUI("7b0192bb095934fb799cb01ad0976f3a"),
    APP_MUSIC_YOUTUBE("801c3494cc30bc6d615367769f98046d"),
    APP_MUSIC_AMAZON("5744ec5f290d57c8d661ef31c5cf064"),
    APP_MUSIC_SPOTIFY("438eb925998df20b3482ec25499d226"),
    APP_MUSIC_APPLE("b842316e563230167e12cc31f5ffaf19");

    companion object {
        /**
         * 是否为已知的音乐 App（按包名 md5 匹配）
         */
        @JvmStatic
        fun containsKey(packageName: String): Boolean {
            // The name is hashed once before the loop. The scan returns true on the first equal
            // digest and false if none match.
            val md5 = Constant.md5(packageName)
            L.i("MessagePush_TAG", "MusicType packageName:$packageName, md5:$md5")
            for (type in values()) {
                if (md5 == type.packageName) {
                    return true
                }
            }
            return false
        }
    }
}
