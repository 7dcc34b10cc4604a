package com.calverex.smart.plugin.tuniimagepickermanager

/**
 * A video track's width and height, and, where the track gives a frame rate, its frames and rate.
 */
data class VideoMetaData(val width: Int, val height: Int, val frames: Long = 0, val frameRate: Int = 0)
