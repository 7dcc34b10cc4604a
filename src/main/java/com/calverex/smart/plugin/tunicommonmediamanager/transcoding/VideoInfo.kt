package com.calverex.smart.plugin.tunicommonmediamanager.transcoding

/**
 * 视频信息
 *
 */
class VideoInfo(
    //视频地址
    var mMediaPath: String = "",

    //视频时长，ms
    var duration: Long = 0
)
