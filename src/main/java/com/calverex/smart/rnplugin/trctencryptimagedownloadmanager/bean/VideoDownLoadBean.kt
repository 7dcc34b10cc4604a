/*
 * Mutable state for one video download, filled in by the managers and sent whole through
 * EventHelper with its progress, result path or error.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.bean

import com.facebook.react.bridge.Callback
import com.calverex.smart.android.network.http.BusinessResponse

class VideoDownLoadBean {
    var taskId: String = ""
    var encryptKey: String = ""
    var videoPath: String = ""
    var progress: Int = 0
    var videoUri: String = ""
    var fileId: String = ""
    var deviceId: String = ""
    var error: BusinessResponse = BusinessResponse()

    var successCb: Callback? = null
}
