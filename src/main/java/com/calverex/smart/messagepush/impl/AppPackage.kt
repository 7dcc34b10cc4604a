/*
 * Maps an incoming app name to an entry that carries an integer type and a one-byte value. The
 * name is passed through Constant.md5, and the result is compared with each entry's stored
 * packageName. Both lookups log the name and digest, then scan values() in declaration order, so
 * the first matching entry is returned.
 */
package com.calverex.smart.messagepush.impl

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.utils.Constant

/**
 * type and value are independent and are not interchangeable. Two entries share type 3. The last
 * three entries keep type far from their byte: MusicNew has type 10010 but value 18.
 */
enum class AppPackage(var type: Int, var value: Byte, var packageName: String) {
    NONE(0, 0, ""),
    PHONE(1, 1, ""),
    MMS(2, 2, ""),
    QQ(3, 3, "9d26c6446fd7bb8e41d99b6262b17def"),
    QQ_TIM(3, 3, "cb819d8fa60af39fdbc84f6c72b4cf1c"),
    WeChat(4, 4, "e39d2c7de19156b0683cd93e8735f348"),
    FaceBook(5, 5, "a23b203fd3aafc6dcb84e438dda678b6"),
    Messenger(6, 6, "be80aec1db9a2b53c9d399db0c602181"),
    Twitter(7, 7, "b2fce7a16bf2b728d6ffa28c8d60efb"),
    WhatsApp(8, 8, "6012fa4d4ddec268fc5c7112cbb265e7"),
    Instagram(9, 9, "1c337646f29875672b5a61192b9010f9"),
    LinkedIn(10, 10, "254de13a4bc8758c9908fff1f73e3725"),
    Viber(11, 11, "7ce04c763914e01b61700c480fb34db2"),
    Line(12, 12, "94c3c0214f41e8559bec03caf75c21c7"),
    Skype(13, 13, "b1f7bbf91b565db9420d418963bac8aa"),
    OutLook(14, 14, "45e686c594768066ad9911d54d96f72b"),
    Order(15, 15, "thing.message.order"),
    Music(10000, 16, "thing.message.music"),
    MusicNew(10010, 18, "thing.message.music"),
    Volume(10001, 17, "thing.volume");

    companion object {
        /**
         * Reports only whether some entry's packageName equals the digest. It stops at the first
         * hit.
         */
        fun containsKey(packageName: String): Boolean {
            val md5 = Constant.md5(packageName)
            L.i("MessagePush_TAG", "getAppPackage() packageName:$packageName, md5:$md5")

            for (value in values()) {
                if (value.packageName == md5) {
                    return true
                }
            }
            return false
        }

        fun getAppPackage(packageName: String): AppPackage {
            val md5 = Constant.md5(packageName)
            L.i("MessagePush_TAG", "getAppPackage() packageName:$packageName, md5:$md5")

            for (value in values()) {
                if (value.packageName == md5) {
                    return value
                }
            }
            // When nothing matches, this returns NONE rather than null, so callers get an entry
            // back.
            return NONE
        }
    }
}
