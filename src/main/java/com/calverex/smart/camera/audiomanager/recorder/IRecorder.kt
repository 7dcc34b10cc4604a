package com.calverex.smart.camera.audiomanager.recorder

import android.content.Context

/** A voice recorder: start, pause, resume, and stop, which gives the recorded file's path (null: none). */
interface IRecorder {
    fun startRecording(context: Context): Boolean

    fun pauseRecording()

    fun resumeRecording()

    fun stopRecording(): String?
}
