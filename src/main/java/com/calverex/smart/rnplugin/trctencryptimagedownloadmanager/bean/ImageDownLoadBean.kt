/*
 * Carries one image download's task id, key, source URL and the React Native callbacks for its
 * outcome.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.bean

import com.facebook.react.bridge.Callback

class ImageDownLoadBean {
    var taskId: String = ""
    var encryptKey: String = ""
    var imagePath: String = ""

    var successCb: Callback? = null
    var failureCb: Callback? = null
}
