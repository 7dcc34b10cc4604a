/*
 * Pairs detailed and short address text; Java callers may omit countryCode, which defaults to
 * empty.
 */
package com.calverex.smart.map.bean

data class ThingMapAddress @JvmOverloads constructor(
    val detailedAddress: String,
    val simpleAddress: String,
    val countryCode: String = ""
)
