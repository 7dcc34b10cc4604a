/*
 * Checks, and requests where missing, the one permission a pick needs.
 */
package com.calverex.smart.image.pick.permissions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.calverex.smart.image.pick.result.ActivityResult
import com.calverex.smart.image.pick.service.ImagePickerServiceImpl

object PermissionUtils {
    /**
     * True when the camera (for a camera request) or the photo library may be read; otherwise
     * asks for what is missing, whose answer reaches listener, and returns false.
     */
    @JvmStatic
    fun permissionsCheck(
        activity: Activity,
        options: HashMap<String, Any>,
        listener: ActivityResult.Companion.PermissionListener,
        requestCode: Int,
        service: ImagePickerServiceImpl
    ): Boolean {
        // Only affects devices on API 33 and up.
        val video = options["mediaType"] == "video"
        val wanted = when {
            requestCode == ImagePickerServiceImpl.REQUEST_PERMISSIONS_FOR_CAMERA -> arrayOf(Manifest.permission.CAMERA)
            // From API 33 on, reading media needs a separate permission for images or video; older
            // devices use READ_EXTERNAL_STORAGE for both.
            Build.VERSION.SDK_INT >= 33 ->
                arrayOf(if (video) Manifest.permission.READ_MEDIA_VIDEO else Manifest.permission.READ_MEDIA_IMAGES)
            else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        // Keeps only the permissions not yet granted, so an empty result means nothing needs
        // asking.
        val missing = wanted.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return true
        val result = ActivityResult.init(activity)
        // When ActivityResult.init gives null, service.doOnCancel runs instead of a request.
        if (result == null) service.doOnCancel()
        else result.requestPermissions(activity, missing.toTypedArray(), requestCode, listener)
        // False is returned whether a request was made or the pick was cancelled; the outcome
        // arrives later through listener.
        return false
    }
}
