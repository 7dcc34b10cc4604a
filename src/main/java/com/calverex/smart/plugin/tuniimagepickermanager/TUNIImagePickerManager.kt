/*
 * Bridges a mini app's image and video calls to TUNIImagePickerManagerKT, which is built on first
 * use with the plugin's context and then shared by all three methods. Each method forwards its
 * parameters and turns the manager's (error, message) failures into TUNIResultUtil.error answers
 * on fail. The two video methods first require their path and wrap the manager's results with
 * TUNIResultUtil.success.
 */
package com.calverex.smart.plugin.tuniimagepickermanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetImageInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetVideoInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageInfoCB
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveVideoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoInfoCB
import com.calverex.smart.plugin.tuniimagepickermanager.extend.verifyParametersNotNull

/**
 * A mini app's picture and video helpers (module TUNIImagePickerManager): image and video info,
 * saving a video to the album; the work is TUNIImagePickerManagerKT's.
 */
class TUNIImagePickerManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    /**
     * Lazy, so the manager is not built until a mini app first calls one of the methods below.
     */
    private val manager by lazy { TUNIImagePickerManagerKT(getContext()) }

    fun getImageInfo(params: GetImageInfoParams, success: ITUNIChannelCallback<ThingPluginResult<ImageInfoCB>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) {
        // src is not checked here, and success goes to the manager unwrapped, so the manager
        // answers it directly.
        manager.getImageInfo(params, success) { error, message -> TUNIResultUtil.error(fail, error, message) }
    }

    fun getVideoInfo(params: GetVideoInfoParams, success: ITUNIChannelCallback<ThingPluginResult<VideoInfoCB>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) {
        // Returns early when verifyParametersNotNull, given fail and src, reports a missing value,
        // so getVideoInfo is then not reached.
        if (!manager.verifyParametersNotNull(fail, params.src)) return
        manager.getVideoInfo(params, { TUNIResultUtil.success(success, it) }) { error, message -> TUNIResultUtil.error(fail, error, message) }
    }

    fun saveVideoToPhotosAlbum(params: SaveVideoParams, success: ITUNIChannelCallback<ThingPluginResult<String>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) {
        if (!manager.verifyParametersNotNull(fail, params.filePath)) return
        manager.saveVideoToPhotosAlbum(params, { TUNIResultUtil.success(success, it) }) { error, message -> TUNIResultUtil.error(fail, error, message) }
    }
}
