package com.calverex.smart.camera.audiomanager.player

/** Plays one audio file at a time. */
interface IAudioPlayer {
    fun startPlaying(filePath: String?): Boolean

    fun stopPlaying()

    fun pausePlaying()

    fun resumePlaying()

    /** Moves to a share (0 to 1) of the file. */
    fun seekTo(progress: Float)

    fun isPlaying(): Boolean
}
