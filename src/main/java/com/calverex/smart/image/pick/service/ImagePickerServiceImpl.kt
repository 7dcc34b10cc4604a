/*
 * Lets a caller capture or pick an image or video through system intents and sends the outcome
 * back through an ImagePickerCallback. A launch stores the context, options and callback in
 * fields, checks permissions, reads the options into flags and starts the intent through
 * ActivityResult. onActivityResult later reads those same fields. For images it copies or locates
 * the file, reads EXIF data, resizes if needed and can move the photo to the camera roll, filling
 * ResponseHelper before one final callback. When permissions are missing,
 * onRequestPermissionsResult repeats the launch with the stored values, and onResDestroy resets
 * every field when its context goes away.
 */
package com.calverex.smart.image.pick.service

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Patterns
import android.webkit.MimeTypeMap
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingUriUtils
import com.calverex.smart.gallerypick.api.AbsImagePickerService
import com.calverex.smart.gallerypick.callback.ImagePickerCallback
import com.calverex.smart.image.pick.ResponseHelper
import com.calverex.smart.image.pick.media.ImageConfig
import com.calverex.smart.image.pick.permissions.PermissionUtils
import com.calverex.smart.image.pick.result.ActivityResult
import com.calverex.smart.image.pick.utils.ImageUtil
import com.calverex.smart.image.pick.utils.MediaUtils
import com.calverex.smart.image.pick.utils.RealPathUtil
import com.calverex.smart.thingmodule_annotation.ThingService
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * The annotation value names the AbsImagePickerService type this class extends.
 */
@ThingService("com.calverex.smart.gallerypick.api.AbsImagePickerService")
class ImagePickerServiceImpl : AbsImagePickerService(), ActivityResult.Companion.Callback,
    ActivityResult.Companion.PermissionListener {

    /**
     * Context of the pending request; the activity getter casts it, so launches need an Activity
     * context.
     */
    private var mContext: Context? = null
    /**
     * Kept so a permission result can repeat the launch with the same options, and so resizing can
     * read them; cleared after a full image result.
     */
    private var mOptions: HashMap<String, Any>? = null
    /**
     * Passed to the camera as EXTRA_OUTPUT; passResult ignores a capture result while this is
     * null.
     */
    private var cameraCaptureURI: Uri? = null
    /**
     * This flag and the four below are reset and then refilled by parseOptions on every launch, so
     * values from an earlier request never carry over; when true, no base64 data is added to the
     * response.
     */
    private var noData = false
    private var pickVideo = false
    /**
     * Value for EXTRA_VIDEO_QUALITY: 1 by default, 0 when the options ask for "low".
     */
    private var videoQuality = 1
    /**
     * Zero means no limit; only a positive value is put on the capture intent.
     */
    private var videoDurationLimit = 0
    private var launcherCamera = true
    /**
     * Callback of the pending request; it is set to null after each delivered outcome, so
     * passResult drops any later result.
     */
    private var imagePickerCallback: ImagePickerCallback? = null
    private val responseHelper = ResponseHelper()
    /**
     * Every change assigns the returned config back to this field.
     */
    private var imageConfig = ImageConfig(null, null, 0, 0, 100, 0, false)

    override fun launchCamera(
        context: Context,
        options: HashMap<String, Any>,
        imagePickerCallback: ImagePickerCallback
    ) {
        // The camera check runs before any field is stored, so this error leaves the previous
        // request's context and callback in place.
        if (!isCameraAvailable()) responseHelper.invokeError(imagePickerCallback, "Camera not available")
        else {
            mContext = context
            mOptions = options
            this.imagePickerCallback = imagePickerCallback
            val activity = this.activity
            // When the check returns false, the launch stops here; onRequestPermissionsResult
            // calls launchCamera again with the stored values once REQUEST_PERMISSIONS_FOR_CAMERA
            // comes back fully granted.
            if (!PermissionUtils.permissionsCheck(
                    activity,
                    options,
                    this,
                    REQUEST_PERMISSIONS_FOR_CAMERA,
                    this
                )
            ) return
            // Options are parsed only after the permission check, so every retry reads them again.
            parseOptions(options)
            val intent: Intent
            val requestCode: Int
            if (pickVideo) {
                intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality)
                if (videoDurationLimit > 0) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoDurationLimit)
                requestCode = REQUEST_LAUNCH_VIDEO_CAPTURE
            } else {
                intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // The target file is created before launch so the camera writes straight into it,
                // and onActivityResult reads that file rather than the result Intent.
                imageConfig =
                    imageConfig.withOriginalFile(MediaUtils.createNewFile(mContext!!, options, false))
                if (imageConfig.original == null) {
                    responseHelper.invokeError(imagePickerCallback, "Couldn't get file path for photo")
                    return
                }
                // The file is turned into a URI the camera app is given through EXTRA_OUTPUT.
                cameraCaptureURI = RealPathUtil.compatUriFromFile(mContext!!, imageConfig.original!!)
                if (cameraCaptureURI == null) {
                    responseHelper.invokeError(imagePickerCallback, "Couldn't get file path for photo")
                    return
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraCaptureURI)
                requestCode = REQUEST_LAUNCH_IMAGE_CAPTURE
            }
            // resolveActivity returns null when no installed app handles the intent.
            if (intent.resolveActivity(mContext!!.packageManager) == null) {
                responseHelper.invokeError(imagePickerCallback, "Cannot launch camera")
                return
            }
            this.imagePickerCallback = imagePickerCallback
            try {
                // When init returns null, no intent is started.
                ActivityResult.init(mContext!!)?.startActivityForResult(activity, intent, requestCode, this)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                responseHelper.invokeError(imagePickerCallback, "Cannot launch camera")
            }
        }
    }

    /**
     * Chooses the library only when "launchType" is exactly "launchLibrary"; a missing key or any
     * other value opens the camera.
     */
    override fun launchCameraOrImageLibrary(
        context: Context,
        options: HashMap<String, Any>,
        imagePickerCallback: ImagePickerCallback
    ) {
        mContext = context
        mOptions = options
        this.imagePickerCallback = imagePickerCallback
        launcherCamera = true
        if (options.containsKey("launchType") && (options["launchType"]!! as String) == "launchLibrary") launcherCamera = false
        if (launcherCamera)  launchCamera(context, options, imagePickerCallback)
        else launchImageLibrary(context, options, imagePickerCallback)
    }

    /**
     * Follows the same steps as launchCamera, except there is no camera check and no output file,
     * because the picked URI arrives in the result Intent.
     */
    override fun launchImageLibrary(
        context: Context,
        options: HashMap<String, Any>,
        imagePickerCallback: ImagePickerCallback
    ) {
        mContext = context
        mOptions = options
        this.imagePickerCallback = imagePickerCallback
        val activity = this.activity
        if (!PermissionUtils.permissionsCheck(activity, options, this, REQUEST_PERMISSIONS_FOR_LIBRARY, this)) return
        parseOptions(options)
        val intent: Intent
        val requestCode: Int
        if (pickVideo) {
            intent = Intent(Intent.ACTION_PICK)
            intent.type = "video/*"
            requestCode = REQUEST_LAUNCH_VIDEO_LIBRARY
        } else {
            intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            requestCode = REQUEST_LAUNCH_IMAGE_LIBRARY
        }
        if (intent.resolveActivity(mContext!!.packageManager) == null) {
            responseHelper.invokeError(imagePickerCallback, "Cannot launch photo library")
            return
        }
        this.imagePickerCallback = imagePickerCallback
        try {
            ActivityResult.init(mContext!!)?.startActivityForResult(activity, intent, requestCode, this)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            responseHelper.invokeError(imagePickerCallback, "Cannot launch photo library")
        }
    }

    private fun isCameraAvailable(): Boolean {
        // True if the device reports any camera or the standard back camera feature.
        return MicroContext.getApplication().packageManager.hasSystemFeature("android.hardware.camera.any") ||
            MicroContext.getApplication().packageManager.hasSystemFeature("android.hardware.camera")
    }

    /**
     * Each field is reset to its default before its key is read, so a missing key restores the
     * default. For example, {"mediaType":"video","videoQuality":"low"} gives pickVideo true,
     * videoQuality 0, videoDurationLimit 0 and noData false. Values are cast with as, so
     * durationLimit must be an Int.
     */
    private fun parseOptions(options: HashMap<String, Any>) {
        noData = false
        if (options.containsKey("noData")) noData = options["noData"]!! as Boolean
        imageConfig = imageConfig.updateFromOptions(options)
        pickVideo = false
        if (options.containsKey("mediaType") && (options["mediaType"]!! as String) == "video") pickVideo = true
        videoQuality = 1
        if (options.containsKey("videoQuality") && (options["videoQuality"]!! as String) == "low") videoQuality = 0
        videoDurationLimit = 0
        if (options.containsKey("durationLimit")) videoDurationLimit = options["durationLimit"]!! as Int
        launcherCamera = true
        if (options.containsKey("launchType") && (options["launchType"]!! as String) == "launchLibrary") launcherCamera = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes, or with no pending callback, are left alone.
        if (passResult(requestCode)) return
        val mContext = mContext ?: return
        val mOptions = mOptions ?: return

        // The response is cleared first so keys from an earlier request don't leak into this one.
        responseHelper.cleanResponse()
        if (resultCode != Activity.RESULT_OK) {
            // Files created for the request, such as the camera's target file, are removed before
            // the cancel is reported.
            MediaUtils.removeUselessFiles(requestCode, imageConfig)
            if (imagePickerCallback != null) responseHelper.invokeCancel(imagePickerCallback!!)
            imagePickerCallback = null
            return
        }

        var returnResult: Uri? = null
        when (requestCode) {
            // A capture returns through the URI given as EXTRA_OUTPUT, so the data Intent is not
            // read.
            REQUEST_LAUNCH_IMAGE_CAPTURE -> returnResult = cameraCaptureURI
            REQUEST_LAUNCH_IMAGE_LIBRARY -> {
                returnResult = data?.data
                if (returnResult != null) {
                    // Copy the picked image into the cache so it can be read through a file path
                    val file = ThingUriUtils.uri2File(returnResult)
                    val targetPic = File(mContext.externalCacheDir?.absolutePath + File.separator + "temp", file.name)
                    var pickReturn = returnResult
                    var realPath: String?
                    try {
                        // On success, the response points at a file provider URI and path for the
                        // copy; on IOException, the path of the picked URI is resolved instead.
                        ImageUtil.copyTo(pickReturn, activity, targetPic)
                        pickReturn = ThingUniFileProvider.getUriForFileWithDefaultAuthor(activity, targetPic)
                        realPath = targetPic.path
                    } catch (e: IOException) {
                        e.printStackTrace()
                        realPath = RealPathUtil.getRealPathFromURI(mContext, returnResult)
                    }

                    var isWebUrl = false
                    // A path that matches a web URL is handled like a missing path, because it is
                    // not a local file.
                    if (!TextUtils.isEmpty(realPath) && Patterns.WEB_URL.matcher(realPath).matches()) isWebUrl = true

                    // Fallback: the stream is copied into the cache with createFileFromURI, and
                    // any exception is reported through invokeResponse with "error" and "uri" keys
                    // rather than through invokeError.
                    if (realPath == null || isWebUrl) {
                        try {
                            val file1 = this.createFileFromURI(returnResult!!)
                            realPath = file1?.absolutePath
                            returnResult = Uri.fromFile(file1)
                        } catch (e: Exception) {
                            responseHelper.putString("error", "Could not read photo")
                            responseHelper.putString("uri", pickReturn.toString())
                            if (imagePickerCallback != null) responseHelper.invokeResponse(imagePickerCallback!!)
                            imagePickerCallback = null
                            return
                        }
                    } else returnResult = pickReturn
                    // From here on, a picked image goes through the same EXIF, resize and response
                    // steps as a captured one.
                    imageConfig = imageConfig.withOriginalFile(File(realPath!!))
                }
            }
            // Videos skip EXIF and resizing: the response gets the URI and, when it can be
            // resolved, the path. When no URI came back, the callback is cleared without being
            // called.
            REQUEST_LAUNCH_VIDEO_LIBRARY -> {
                returnResult = data?.data
                if (returnResult != null) {
                    responseHelper.putString("uri", returnResult.toString())
                    val realPath = RealPathUtil.getRealPathFromURI(mContext, returnResult)
                    if (realPath != null) responseHelper.putString("path", realPath)
                    if (imagePickerCallback != null) responseHelper.invokeResponse(imagePickerCallback!!)
                }
                imagePickerCallback = null
                return
            }
            REQUEST_LAUNCH_VIDEO_CAPTURE -> {
                returnResult = data?.data
                if (returnResult != null) {
                    val realPath = RealPathUtil.getRealPathFromURI(mContext, returnResult)
                    responseHelper.putString("uri", returnResult.toString())

                    if (realPath != null) {
                        // The frame at time 0 becomes the thumbnail file, and the video path is
                        // scanned so it appears in the media store.
                        val mmr = MediaMetadataRetriever()
                        mmr.setDataSource(realPath)
                        val frame = mmr.getFrameAtTime(0)
                        mmr.release()
                        val thumbnailPath = ImageUtil.getFile(this.mContext, frame)
                        responseHelper.putString("path", realPath)
                        responseHelper.putString("thumbnailPath",  Uri.fromFile(thumbnailPath).path.toString())
                        MediaUtils.fileScan(mContext, realPath)
                    }

                    if (imagePickerCallback != null) responseHelper.invokeResponse(imagePickerCallback!!)
                }
                imagePickerCallback = null
                return
            }
        }

        // readExifInterface gives either an error or the current rotation. On error, the files are
        // removed and invokeError gets the message; when the message is null, the callback is
        // cleared without a call.
        val result = MediaUtils.readExifInterface(responseHelper, imageConfig)
        if (result.error != null) {
            MediaUtils.removeUselessFiles(requestCode, imageConfig)
            if (imagePickerCallback != null) {
                result.error?.message?.let {
                    responseHelper.invokeError(imagePickerCallback!!, it)
                }
            }
            imagePickerCallback = null
            return
        }

        val o = BitmapFactory.Options()
        // inJustDecodeBounds fills only outWidth and outHeight, without decoding pixels.
        o.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageConfig.original!!.absolutePath, o)
        val initialWidth = o.outWidth
        val initialHeight = o.outHeight

        // Keys are first filled for the original; the resize and camera roll steps below overwrite
        // the same keys with their own file.
        if (returnResult != null) updatedResultResponse(returnResult, imageConfig.original!!.absolutePath)

        // useOriginal decides from the size and rotation whether the original can be returned as
        // it is.
        if (imageConfig.useOriginal(initialWidth, initialHeight, result.currentRotation)) {
            responseHelper.putInt("width", initialWidth)
            responseHelper.putInt("height", initialHeight)
            MediaUtils.fileScan(mContext, imageConfig.original!!.absolutePath)
        } else {
            // A null result becomes a default config, which has no resized file, so it takes the
            // error branch below.
            imageConfig = MediaUtils.getResizedImage(mContext, mOptions, imageConfig, initialWidth, initialHeight, requestCode)
                ?: ImageConfig(null, null, 0, 0, 100, 0, false)
            val resizedFile = imageConfig.resized
            if (resizedFile == null) {
                MediaUtils.removeUselessFiles(requestCode, imageConfig)
                // The error goes out as a response key; the response is still delivered at the
                // end.
                responseHelper.putString("error", "Can't resize the image")
            } else {
                returnResult = Uri.fromFile(resizedFile)
                // The options object still has inJustDecodeBounds set, so this call reads only the
                // size of the resized file.
                BitmapFactory.decodeFile(imageConfig.resized!!.absolutePath, o)
                responseHelper.putInt("width", o.outWidth)
                responseHelper.putInt("height", o.outHeight)
                if (returnResult != null) updatedResultResponse(returnResult, imageConfig.resized!!.absolutePath)
                MediaUtils.fileScan(mContext, imageConfig.resized!!.absolutePath)
            }
        }

        // Only camera captures are moved to the camera roll, and only when saveToCameraRoll is
        // set.
        if (imageConfig.saveToCameraRoll && requestCode == REQUEST_LAUNCH_IMAGE_CAPTURE) {
            val cameraRollResult = MediaUtils.rolloutPhotoFromCamera(imageConfig)
            if (cameraRollResult?.error != null) {
                MediaUtils.removeUselessFiles(requestCode, imageConfig)
                responseHelper.putString("error", "Error moving image to camera roll: " + cameraRollResult.error!!.message)
                if (imagePickerCallback != null) responseHelper.invokeResponse(imagePickerCallback!!)
                imagePickerCallback = null
                return
            }
            if (cameraRollResult != null) imageConfig = cameraRollResult.imageConfig
            // The response is pointed at the file's new location in the camera roll.
            returnResult = Uri.fromFile(imageConfig.actualFile)
            if (returnResult != null) updatedResultResponse(returnResult, imageConfig.actualFile!!.absolutePath)
        }

        // Final delivery; clearing the callback makes passResult ignore any late result, and the
        // options are dropped.
        if (imagePickerCallback != null) responseHelper.invokeResponse(imagePickerCallback!!)
        imagePickerCallback = null
        this.mOptions = null
    }

    /**
     * Copies the URI's stream into externalCacheDir as "photo-" plus the last path segment, so a
     * URI ending in /1234 gives photo-1234. It returns null when mContext or the input stream is
     * null, and exceptions from opening the streams reach the caller's catch.
     */
    private fun createFileFromURI(uri: Uri): File? {
        mContext?.let {
            val file = File(it.externalCacheDir, "photo-" + File(uri.lastPathSegment.toString()).name)
            val inputStream = it.contentResolver.openInputStream(uri)
            val outputStream = FileOutputStream(file)
            if (inputStream != null) {
                try {
                    val buffer = ByteArray(4 * 1024) // buffer size
                    while (true) {
                        val read = inputStream.read(buffer)
                        if (read == -1) break
                        outputStream.write(buffer, 0, read)
                    }
                    outputStream.flush()
                    return file
                } finally {
                    outputStream.close()
                    inputStream.close()
                }
            }
        }
        return null
    }

    /**
     * Reads the whole file into memory and encodes it as base64 with NO_WRAP, so there are no line
     * breaks. Read errors are only printed, and the bytes read so far are encoded.
     */
    private fun getBase64StringFromFile(absoluteFilePath: String): String {
        val file = File(absoluteFilePath)
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        val bytes: ByteArray
        val buffer = ByteArray(8192)
        val output = ByteArrayOutputStream()
        try {
            while (true) {
                val bytesRead = inputStream!!.read(buffer)
                if (bytesRead == -1) break
                output.write(buffer, 0, bytesRead)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
        }
        bytes = output.toByteArray()
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    // True when the result is not one this service is waiting for
    private fun passResult(requestCode: Int): Boolean {
        // For example, with a callback pending, 13002 gives false and is handled, while 14001
        // gives true; 13001 also gives true when no capture URI was set.
        return if (imagePickerCallback == null) true else (cameraCaptureURI == null && requestCode == REQUEST_LAUNCH_IMAGE_CAPTURE || requestCode != REQUEST_LAUNCH_IMAGE_CAPTURE && requestCode != REQUEST_LAUNCH_IMAGE_LIBRARY && requestCode != REQUEST_LAUNCH_VIDEO_LIBRARY && requestCode != REQUEST_LAUNCH_VIDEO_CAPTURE)
    }

    /**
     * Adds fileSize in bytes as a double, plus fileName, then a MIME type from the extension: for
     * ".../photo.jpg", the "jpg" extension maps to "image/jpeg". The type key is left out when the
     * extension or its mapping is null.
     */
    private fun putExtraFileInfo(path: String, responseHelper: ResponseHelper) {
        try {
            val inputFile = File(path)
            responseHelper.putDouble("fileSize", inputFile.length().toDouble())
            val fileName = inputFile.name
            responseHelper.putString("fileName", fileName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val extension = MimeTypeMap.getFileExtensionFromUrl(path)
        if (extension != null) {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            if (mimeType != null) responseHelper.putString("type", mimeType)
        }
    }

    /**
     * Writes the uri, path, base64 data (unless noData is set) and file info; later calls for a
     * resized or moved file overwrite these keys.
     */
    private fun updatedResultResponse(uri: Uri, path: String) {
        responseHelper.putString("uri", uri.toString())
        responseHelper.putString("path", path)
        if (!noData) {
            val string64 = getBase64StringFromFile(path)
            if (string64 != null) responseHelper.putString("data", string64)
        }
        putExtraFileInfo(path, responseHelper)
    }

    /**
     * Reports a cancel but leaves the callback set, so the pending request can still receive a
     * result.
     */
    fun doOnCancel() {
        if (imagePickerCallback != null) responseHelper.invokeCancel(imagePickerCallback!!)
    }

    /**
     * The grant flag is an AND over every entry, so [GRANTED, DENIED] gives false and the
     * "Permissions weren't granted" error; an empty array counts as granted. It returns true only
     * after the matching launch is repeated.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray?): Boolean {
        var permissionsGranted = true
        for (permission in permissions.indices) permissionsGranted = permissionsGranted and (grantResults!![permission] == PackageManager.PERMISSION_GRANTED)

        // Without a pending request, a permission result is ignored.
        if (imagePickerCallback == null || mOptions == null || mContext == null) return false
        if (!permissionsGranted) {
            responseHelper.invokeError(imagePickerCallback!!, "Permissions weren't granted")
            return false
        }
        when (requestCode) {
            REQUEST_PERMISSIONS_FOR_CAMERA -> launchCamera(mContext!!, mOptions!!, imagePickerCallback!!)
            REQUEST_PERMISSIONS_FOR_LIBRARY -> launchImageLibrary(mContext!!, mOptions!!, imagePickerCallback!!)
        }

        return true
    }

    override fun onResDestroy(context: Context) {
        // Only the destroyed context of the pending request clears state; other contexts leave the
        // request untouched.
        if (context == mContext) {
            mContext = null
            mOptions = null
            cameraCaptureURI = null
            noData = false
            pickVideo = false
            videoQuality = 1
            videoDurationLimit = 0
            launcherCamera = true

            imagePickerCallback = null
            responseHelper.cleanResponse()
            imageConfig = ImageConfig(null, null, 0, 0, 100, 0, false)
        }
    }

    /**
     * Casts on every access, so the stored context must be an Activity.
     */
    val activity: Activity
        get() = mContext as Activity

    companion object {
        /**
         * The four launch codes select the branches in onActivityResult and are the only codes
         * passResult accepts.
         */
        const val REQUEST_LAUNCH_IMAGE_CAPTURE = 13001
        const val REQUEST_LAUNCH_IMAGE_LIBRARY = 13002
        const val REQUEST_LAUNCH_VIDEO_LIBRARY = 13003
        const val REQUEST_LAUNCH_VIDEO_CAPTURE = 13004
        /**
         * The permission codes route onRequestPermissionsResult back to the camera or library
         * launch.
         */
        const val REQUEST_PERMISSIONS_FOR_CAMERA = 14001
        const val REQUEST_PERMISSIONS_FOR_LIBRARY = 14002
    }

}
