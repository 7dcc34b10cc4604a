/*
 * Builds string keys for home cards from type, style and content id, and parses JSON without
 * throwing.
 */
package com.calverex.smart.home.adv.api

import com.alibaba.fastjson.JSON
import com.calverex.smart.home.adv.api.ui.HomeCardData

fun HomeCardData.key(): String{
    // A null cardContentId leaves the key ending in "_".
    return "${cardType}_${cardStyle}_${cardContentId ?:""}"
}

fun HomeCardData.keyWithCardId(): String{
    return "${cardId}_${cardType}_${cardStyle}_${cardContentId ?:""}"
}

inline fun <reified T> String.safeParseObject(): T? {
    return try {
        JSON.parseObject(this, T::class.java)
    }catch (_:Exception){
        null
    }
}
