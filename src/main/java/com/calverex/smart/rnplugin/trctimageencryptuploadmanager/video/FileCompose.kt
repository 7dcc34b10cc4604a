/*
 * Pairs an image upload and a video upload for one VideoBean so they can be started, cancelled and
 * cleaned up together. Both helpers share the same context, device id, bean and manager. startWork
 * launches both and then hands the bean's metadata back through its callback. cancelTask marks
 * both helpers cancelled before tearing them down.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.impl.ImageUploadImpl
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.impl.VideoUploadImpl

class FileCompose(private val context: ReactApplicationContext, val taskId: String, private val deviceId: String, private val videoBean: VideoBean, val manager: UploadVideoManager) {

    private var imageUploadImpl: ImageUploadImpl = ImageUploadImpl(context, deviceId, videoBean, manager = manager)
    private var videoUploadImpl: VideoUploadImpl = VideoUploadImpl(context, deviceId, videoBean, manager = manager)

    fun cancelTask() {
        imageUploadImpl.isCancel = true
        videoUploadImpl.isCancel = true
        onDestroy()
    }

    /**
     * Reports cancelled only when both helpers are flagged; cancelTask sets both, so a task
     * cancelled through it reads true.
     */
    fun isCancel() = imageUploadImpl.isCancel && videoUploadImpl.isCancel

    fun onDestroy() {
        imageUploadImpl.onDestroy()
        videoUploadImpl.onDestroy()

        imageUploadImpl.deleteTempFile()
        videoUploadImpl.deleteTempFile()
    }

    fun startWork() {
        // A single cancelled helper is enough to skip starting either one.
        if(imageUploadImpl.isCancel || videoUploadImpl.isCancel) {
            return
        }

        imageUploadImpl.startTask()
        videoUploadImpl.startTask()

        // The callback fires right after both tasks are started, before either finishes, carrying
        // batch id, thumbnail URI, video URI, duration and size.
        val params = Arguments.createMap()
        params.putString("batchTaskId", videoBean.taskId)
        params.putString("videoThumbUri", videoBean.videoThumb.imageUri)
        params.putString("videoUri", videoBean.videoUri)
        params.putInt("duration", videoBean.duration)
        params.putInt("size", videoBean.size)
        videoBean.callBack.invoke(params)
    }

}
