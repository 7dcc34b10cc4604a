/*
 * Fetches update info on an io thread and delivers it to a callback on the ui thread. checkUpdate
 * and onDestroy share the flag and the stored callback, and onDestroy clears both, so a result
 * arriving afterwards is dropped.
 */
package com.calverex.smart.personal.about.model

import android.content.Context
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.upgrade.UpdateUtil
import com.calverex.smart.upgrade.sqlite.model.UpdateDOWrapper

class ApkUpdateModel : BaseModel {
    private var checkUpdate = false
    private var mUpdateCallback : UpdateCallback?= null

    interface UpdateCallback{
        fun onResult(info: UpdateDOWrapper?)
    }

    constructor(ctx: Context) : super(ctx)

    /**
     * The callback is read only at delivery time. A second call before the first finishes sends
     * both results to the newest callback.
     */
    fun checkUpdate(updateCallback: UpdateCallback?) {
        checkUpdate = true
        mUpdateCallback = updateCallback
        // Fetch on the io thread, deliver the result on the ui thread
        ThreadEnv.io().execute(Runnable {
            val wrapper: UpdateDOWrapper? = UpdateUtil.getUpdateInfo()
            ThreadEnv.ui().execute {
                if (checkUpdate) mUpdateCallback?.onResult(wrapper)
            }
        })
    }

    override fun onDestroy() {
        this.mUpdateCallback = null
        this.checkUpdate = false
    }

}
