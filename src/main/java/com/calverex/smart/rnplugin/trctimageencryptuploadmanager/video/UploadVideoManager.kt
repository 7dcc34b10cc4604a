/*
 * Queues video upload tasks and keeps every task by id so it can be cancelled or destroyed later.
 * addWork enqueues a task and at once tries to run one; each finished leg calls finishWork, which
 * polls the next.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video

import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import java.util.LinkedHashMap
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque

class UploadVideoManager constructor(private val context: ReactApplicationContext) {

    /**
     * Holds at most two waiting tasks; offer does not block and returns false when the queue is
     * full.
     */
    private val taskQueue: BlockingDeque<FileCompose> = LinkedBlockingDeque<FileCompose>(2)
    private val taskList = LinkedHashMap<String, FileCompose>()

    //从任务队列中取出任务执行
    private fun executeWork() {
        // poll returns null on an empty queue, so nothing runs.
        taskQueue.poll()?.startWork()
    }

    //将任务添加到队列中
    fun addWork(deviceId: String, videoBean: VideoBean) {
        val fileCompose = FileCompose(context, videoBean.taskId, deviceId, videoBean, this)
        taskQueue.offer(fileCompose)
        // A repeated taskId replaces the earlier entry.
        taskList[videoBean.taskId] = fileCompose
        executeWork()
    }

    fun finishWork() {
        executeWork()
    }

    //销毁任务
    fun onDestroy() {
        // Every recorded task is destroyed, and the queue is emptied.
        taskList.values.forEach {
            it.onDestroy()
        }

        if (!taskQueue.isEmpty()) {
            taskQueue.clear()
        }
    }

    //取消上传任务
    fun cancelTask(cancelTaskId: String) {
        taskList.forEach {
            if(it.key == cancelTaskId && !it.value.isCancel()) {
                it.value.cancelTask()
            }
        }
    }

}
