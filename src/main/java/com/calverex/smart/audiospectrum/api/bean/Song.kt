package com.calverex.smart.audiospectrum.api.bean

/**
 * time holds the formatted "m:ss" text, not milliseconds. singer may be empty.
 */
data class Song(
    val id: Long,//主键
    val name: String,//歌曲名字
    val path: String,//绝对路径
    val singer: String,//演唱者
    val time: String,//时长
)
