/*
 * A one-shot pre-draw listener: on the decor view's first pre-draw it unregisters itself, then
 * posts to the main thread to end the recorder and clear it from FrameRecorder.
 */
package com.calverex.smart.device.list.api.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver

private class DrawObserver(
    private val activity: Activity,
    private val recorder: Recorder
) : ViewTreeObserver.OnPreDrawListener {


    override fun onPreDraw(): Boolean {
        activity.window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
        // end process
        Handler(Looper.getMainLooper()).post {
            recorder.endProcess()
            FrameRecorder.recordeEnded(recorder)
        }
        return true
    }

}
