package com.calverex.smart.gallerypick.api

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.gallerypick.callback.ImagePickerCallback

/**
 * Takes a photo or video with the camera or picks one from the library. Options: "mediaType"
 * ("photo" or "video"), "launchType" ("launchLibrary" for the library), "noData", "maxWidth",
 * "maxHeight", "quality" (0 to 1), "rotation", "videoQuality" ("low"), "durationLimit" and
 * "storageOptions" ({"cameraRoll": true}).
 */
abstract class AbsImagePickerService : MicroService() {
    abstract fun launchCamera(context: Context, options: HashMap<String, Any>, imagePickerCallback: ImagePickerCallback)

    abstract fun launchImageLibrary(context: Context, options: HashMap<String, Any>, imagePickerCallback: ImagePickerCallback)

    abstract fun launchCameraOrImageLibrary(context: Context, options: HashMap<String, Any>, imagePickerCallback: ImagePickerCallback)

    /** The page that started a pick is gone: forget the pick. */
    abstract fun onResDestroy(context: Context)
}
